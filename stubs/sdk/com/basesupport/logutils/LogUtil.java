/*
 * Stand-in for the basesupport library's LogUtil: debug logging through android.util.Log.
 */
package com.basesupport.logutils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    /** Logs msg at debug level; a Throwable is logged with its stack trace. */
    public static void d(Object msg) {
        if (msg instanceof Throwable) {
            Log.d(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
