package com.mobile.mall.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The device's media provider, as far as the app meets it: Android 11+ turns the camera's file://
 * output into a content Uri by MediaStore.scanFile (targetSdk &lt; 30), the camera writes the file
 * behind that Uri, and a gallery pick is a content Uri whose _data column names the file.
 */
public class MediaProvider extends ContentProvider {
    private final Map<Uri, File> files = new HashMap<>();

    public static MediaProvider install() {
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** a gallery entry for this file */
    public Uri add(File f) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
        files.put(uri, f);
        return uri;
    }

    /** the file behind a content Uri, e.g. the camera's output */
    public File file(Uri uri) {
        return files.get(uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        c.addRow(new Object[] {files.get(uri).getPath()});
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
