/*
 * URL-form-encodes the part of a URL between a fixed 34-character prefix and the first dot after
 * it, and leaves the prefix and suffix untouched.
 */
package com.mobile.mall.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * EncodeUrl
 */
public class HandleChinaUrl {

    /**
     * 去除中文Url截取部分转码
     *
     * @param chinaUrl
     */
    public static String EncodeChinaUrl(String chinaUrl) {
        int pointIndex = 0;
        String afterUrl = "";
        String chinaPart = "";
        String suffix = "";
        String encodedPart = "";
        // The input must be longer than 34 characters and have a dot after them, otherwise
        // substring throws. For example, a tail of "a b.jpg" becomes "a+b.jpg", and "x.tar.gz"
        // encodes only "x".
        String beforeUrl = chinaUrl.substring(0, 34);//分割开不超过二级目录的部分
        afterUrl = chinaUrl.substring(34, chinaUrl.length());
        pointIndex = afterUrl.indexOf(".");
        chinaPart = afterUrl.substring(0, pointIndex);
        try {
            encodedPart = URLEncoder.encode(chinaPart, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        suffix = afterUrl.substring(pointIndex);
        return beforeUrl + encodedPart + suffix;
    }
}
