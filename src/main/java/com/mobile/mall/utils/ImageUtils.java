package com.mobile.mall.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪. Results come back to the activity's onActivityResult, which hands them to
 * onActivityResultFile (no crop) or onActivityResultFileByCrop (square crop, result code 803).
 */
public final class ImageUtils {

    public static final int REQUEST_CODE_CAMERA = 801;
    public static final int REQUEST_CODE_ALBUM = 802;
    public static final int REQUEST_CODE_CROP = 803;

    /** The file the camera writes to; the camera returns no data Intent. */
    private static Uri cameraUri;
    /** The file the crop writes to. */
    private static Uri cropUri;

    /**
     * 拍照: opens the camera, which saves the photo into a new file of the app's cache folder.
     */
    public static void getByCamera(Activity activity) {
        cameraUri = Uri.fromFile(newImageFile(activity, "camera", ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 相册: opens the gallery to pick one image.
     */
    public static void getByAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * The Uri of the photo taken or the image picked, or null when the result is not one of
     * these or was cancelled.
     */
    public static Uri onActivityResultFile(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            return cameraUri;
        }
        if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            return data.getData();
        }
        return null;
    }

    /**
     * A photo taken or an image picked starts the crop and gives null; the crop's own result
     * (requestCode 803) gives the Uri of the cropped image. Anything else gives null.
     */
    public static Uri onActivityResultFileByCrop(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CODE_CROP) {
            return cropUri;
        }
        Uri source = onActivityResultFile(activity, requestCode, resultCode, data);
        if (source != null) {
            startCrop(activity, source);
        }
        return null;
    }

    /**
     * 裁剪: square crop of the source image, saved as PNG into a new file of the cache folder.
     */
    private static void startCrop(Activity activity, Uri source) {
        cropUri = Uri.fromFile(newImageFile(activity, "crop", ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * The local file path of an image Uri: the path of a file:// Uri, the MediaStore file of a
     * content:// Uri, or, when the provider names no file, a copy in the cache folder. Null when
     * the image cannot be read.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        if (path == null) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        File file = newImageFile(context, "album", ".png");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File newImageFile(Context context, String prefix, String suffix) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, prefix + "_" + TimeUtils.getTimeFormat() + suffix);
    }
}
