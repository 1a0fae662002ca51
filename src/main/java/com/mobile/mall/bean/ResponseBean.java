/*
 * Wraps a server reply as a status code, an error message and an untyped data payload, and offers
 * status checks plus ways to turn the payload into typed beans. The parse methods first serialize
 * data back to JSON text through GsonUtils, then parse that text into the requested class or a
 * list of it.
 */
package com.mobile.mall.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.mall.base.BaseResponseBean;
import com.mobile.mall.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResponseBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private String status;
    private String errorMsg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
    * 食用方法：直接调用这个方法即可，就可以知道返回是不是成功
    */
    public boolean isSuccess(){
        // Exact text match: "1" is success, while null, empty, " 1" or "01" are not.
        return !TextUtils.isEmpty(status) && status.equals("1");
    }

    /**
     *
     * 食用方法:
     * 重复登录之后,需要重新登录
     */
    public boolean isRepeatLogin() {
        // Same exact match against "100"; a status can equal only one of the two codes, so
        // isSuccess and isRepeatLogin are never both true.
        return !TextUtils.isEmpty(status) && status.equals("100");
    }

    /**
     * 食用方法:
     * 当JSON传入Data的参数 {"aa" : "bb"} 时  解析数据到Bean
     * 使用 <T> 有返回值得泛型方法
     */
    public <T> T parseDataToBean(Class<T> cls) {
        return GsonUtils.jsonStringToBean(parseDataToString(), cls);
    }

    /**
     * 食用方法:
     * 当JSON传入Data的参数 {"aa" : "bb"} 时  解析数据到String
     */
    public String parseDataToString() {
        return GsonUtils.getInstance().toJson(data);
    }

    /**
     * 食用方法:
     * 当JSON传入Data的参数 [{"aa" : "bb"},{"aa" : "bb"},{"aa" : "bb"}] 时  解析数据到List<Bean>中
     */
    public <T> List<T> parseDataToList(Class<T> cls) {
        List<JsonObject> li;
        List<T> array = null;
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        String json = parseDataToString();
        // With Gson, a null data serializes to "null" (4 chars) and an empty list to "[]" (2), so
        // both skip parsing and the method returns null, not an empty list.
        if(json.length()>4) {
            // Parsing into ArrayList<JsonObject> needs every element to be a JSON object; an array
            // such as [1,2] makes this call throw instead of returning.
            li = GsonUtils.getInstance().fromJson(json, type);
            if (li != null) {
                array = new ArrayList<T>();
                for (JsonObject jo : li) {
                    array.add(GsonUtils.getInstance().fromJson(jo, cls));
                }
            }
        }
        return array;
    }
}
