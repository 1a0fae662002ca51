/*
 * Loads remote and local images into ImageViews through Glide. The first three methods build a
 * remote address from a fixed host, the caller's relative path and a size suffix from AppConfig.
 * They show a loading placeholder, fall back to an error drawable, cache both source and
 * transformed results on disk, and cross-fade in. loadImageByCompression instead takes the decoded
 * bitmap itself and resizes the view to fit the screen width. The two load-with methods accept any
 * model Glide can load and center-crop it.
 */
package com.mobile.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mobile.mall.R;
import com.mobile.mall.common.AppConfig;

public class GlideUtils {
    /**
     * Cross-fade duration in milliseconds, shared by every animated load here.
     */
    private static final int TIME = 500;

    /**
     * 主页加载图片
     */
    public static void loadMainImage(Context context, String url,
                                     ImageView imageview) {
        // An empty path or a missing view skips the request entirely, so the view keeps whatever
        // it showed before.
        if (!StringUtils.isEmpty(url) && imageview != null) {
            Glide.with(context)
                    .load("http://images.mall.example/" + url + AppConfig.IMG_360)
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.default_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(TIME).into(imageview);
        }
    }

    /**
     * 主页加载图片
     */
    public static void loadMainImageByRule(Context context, String url,
                                           ImageView imageview) {
        // Differs from loadMainImage only in appending the IMG_800 suffix instead of IMG_360.
        if (!StringUtils.isEmpty(url) && imageview != null) {
            Glide.with(context)
                    .load("http://images.mall.example/" + url + AppConfig.IMG_800)
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.default_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(TIME).into(imageview);
        }
    }

    /**
     * Builds the same request as loadMainImageByRule.
     */
    public static void loadDetailImage(Context context, String url,
                                       ImageView imageview) {
        if (!StringUtils.isEmpty(url) && imageview != null) {
            Glide.with(context)
                    .load("http://images.mall.example/" + url + AppConfig.IMG_800)
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.default_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(TIME).into(imageview);
        }
    }

    /**
     * Has no empty-path check, placeholder or error image. The bitmap is decoded at its original
     * size so that the ratio below reflects the real image.
     */
    public static void loadImageByCompression(final Context context, String url, final ImageView imageview) {
        Glide.with(context)
                .load("http://images.mall.example/" + url + AppConfig.IMG_800)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                        int width = wm.getDefaultDisplay().getWidth();
                        int bitHeight = bitmap.getHeight();
                        int bitWidth = bitmap.getWidth();
                        // The float cast keeps the scale fractional: a 1080-pixel-wide screen and
                        // a 540x300 bitmap give 2.0, so the view becomes 1080x600.
                        float rateBW = (float) width / bitWidth;
                        ViewGroup.LayoutParams params = imageview.getLayoutParams();
                        params.height = Math.round(bitHeight * rateBW);
                        params.width = width;
                        imageview.setLayoutParams(params);
                        imageview.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Center-crops with no placeholder, error image, animation or null check on res.
     */
    public static void loadWithBitmap(Context context, Object res, ImageView view) {
        Glide.with(context)
                .load(res)
                .asBitmap()
                .centerCrop()
                .into(view);
    }

    public static void loadWithImage(Context context, Object res, ImageView view) {
        // A null model skips the request.
        if (res != null) {
            Glide.with(context)
                    .load(res)
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.default_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(TIME)
                    .centerCrop()
                    .into(view);
        }
    }
}
