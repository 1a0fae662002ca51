/*
 * Wraps one shared Gson instance, created on first use, to convert objects to JSON and back,
 * including lists of a given element class.
 */
package com.mobile.mall.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /**
     * Set lazily by getInstance, and every method reads it through that getter.
     */
    private static Gson gson = null;

    // Gson.fromJson 方法简介
    // 如果没有使用任何的类型包装，我们使用Gson.fromJson(String json,Class<T> classOfT)
    // 当存在泛型类型的包装时，我们使用 Gson.fromJson(JsonElement json, Type
    // typeOfT)

    public static Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * bean转换成json字符串
     */
    public static String beanToJsonString(Object object) {
        // A null object gives null rather than the JSON literal "null" that toJson below would
        // return.
        if (object == null) {
            return null;
        }
        return getInstance().toJson(object);
    }

    public static <T> T jsonStringToBean(String json, Class<T> cls) {
        T t = null;
        // Any parse failure is logged and turned into a null result instead of being thrown.
        try {
            t = getInstance().fromJson(json, cls);
        } catch (Exception e) {
            Log.i("gsonError", e.toString());
        }
        return t;
    }

    /**
     * 解析json文件，得到List集合
     */
    public static <T> List<T> parseDataToList(String json, Class<T> cls) {
        List<T> listTs;
        // Parses each element into a JsonObject first, then binds it to cls, because the element
        // class is only known at run time. Unlike jsonStringToBean, malformed JSON throws here
        // uncaught.
        Type listType = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        List<JsonObject> jsonObjs = getInstance().fromJson(json, listType);
        if (jsonObjs == null) {
            listTs = null;
        } else {
            listTs = new ArrayList<>();
            for (JsonObject jsonObj : jsonObjs) {
                listTs.add(getInstance().fromJson(jsonObj, cls));
            }
        }
        return listTs;
    }

    public static String toJson(Object src) {
        return getInstance().toJson(src);
    }
}
