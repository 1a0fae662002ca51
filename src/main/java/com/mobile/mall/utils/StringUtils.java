package com.mobile.mall.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * True for null and "". The text "null" and blank text are not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text is not empty and every character is a digit 0-9.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
