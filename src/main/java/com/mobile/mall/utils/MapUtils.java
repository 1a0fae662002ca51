package com.mobile.mall.utils;

import java.util.Map;

/**
 * Map工具类
 */
public final class MapUtils {

    /**
     * True for a null map and for a map with no entries.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }
}
