/*
 * Reads and writes the app's user settings, all in one private preferences file named by USER.
 * Each setter opens an editor and commits one value. Each getter reads back with a default, so a
 * value written through any setter is visible to the matching getter under the same key.
 * getUserInfoByKey treats the USER_INFO entry as a JSON object and pulls one string field from it.
 */
package com.mobile.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences封装工具类
 */
public class SharedPreferencesUtils {
    /**
     * Key of the login flag. It lives in the USER file, not in a file of its own.
     */
    private static final String USER_LOGIN = "user_login";
    private static final String USER = "user";
    /**
     * Key whose stored value is read as JSON text. No method in this class writes under this name.
     */
    private static final String USER_INFO = "user_info";

    public static void setUserLogin(Context context, Boolean status) {
        // commit() writes synchronously on the calling thread, and its
        // result is ignored.
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(USER_LOGIN, status);
        editor.commit();
    }

    public static Boolean getUserLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        // Reports false until setUserLogin has stored a value.
        return sp.getBoolean(USER_LOGIN, false);
    }

    public static void setStringInfo(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringInfo(Context context, String key, String defvalue) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        return sp.getString(key, defvalue);
    }

    public static void setBoolInfo(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBoolInfo(Context context, String key, Boolean defvalue) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defvalue);
    }

    public static String getUserInfoByKey(Context context, String key) {
        String value = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
            // A missing entry reads as empty, which skips parsing.
            String userinfo = sp.getString(USER_INFO, "");
            // Set before parsing so that an empty entry, malformed JSON or a missing key all
            // return an empty string. Only a null context returns null.
            value = "";
            try {
                if (!StringUtils.isEmpty(userinfo)) {
                    JSONObject jsonObj = new JSONObject(userinfo);
                    value = jsonObj.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static void setUserIsFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only false is ever written, so once this has run, getUserIsFirstLogin keeps returning
        // false.
        editor.putBoolean("isFirst", false);
        editor.commit();
    }

    public static Boolean getUserIsFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        // Defaults to true until setUserIsFirstLogin runs.
        return sp.getBoolean("isFirst", true);
    }
}
