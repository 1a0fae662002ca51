package com.mobile.mall.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public final class JSONUtils {

    /**
     * Parses the text as a JSON object. Empty text or text that is not a JSON object gives null.
     */
    public static JSONObject toJSONObject(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
