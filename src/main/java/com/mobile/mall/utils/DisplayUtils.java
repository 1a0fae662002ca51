/*
 * Reads the screen width in pixels from the given context's display metrics.
 */
package com.mobile.mall.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public final class DisplayUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
