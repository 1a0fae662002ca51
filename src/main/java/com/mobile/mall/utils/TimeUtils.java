package com.mobile.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public final class TimeUtils {

    /**
     * The current time as "yyyyMMddHHmmssSSS", e.g. 20240131153045123. Used inside OSS object
     * keys, so it has no spaces or colons.
     */
    public static String getTimeFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
