/*
 * Base Volley request that turns a string map into a JSON body prefixed with AppConfig.JSONREQ,
 * posts it by default, and hands parsed results to a listener. The body is built once in the
 * constructor. A request tag lets a caller match each response to its request, and parsing is left
 * to subclasses such as MallRequest.
 */
package com.mobile.mall.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> extends JsonRequest<T>{
	
	private final Response.Listener<T> mListener;
	private int requestTag = -1;
	/**
	 * Separate from the map passed to the constructor, so delParams and clearParams change this
	 * map but not the body already built.
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, String> mHeaders = new HashMap<String, String>();
	public BaseRequest(int method, String url, Map<String, String> postParams, Response.Listener<T> listener, Response.ErrorListener errListener) {
		super(method, url, paramstoString(postParams,url), listener, errListener);
		// Set after the superclass constructor, so it replaces Volley's default timeout and retry
		// count.
		setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		mListener = listener;
	}

	public BaseRequest(String url, Map<String, String> postParams, Response.Listener<T> listener, Response.ErrorListener errListener) {
		this(Method.POST, url, postParams, listener, errListener);
	}

	/**
	 * Example: {currentPage=1} gives JSONREQ followed by {"currentPage":"1"}; a null or empty map
	 * gives a null body.
	 */
	private static String paramstoString(Map<String, String> params,String url) {
		String param = AppConfig.JSONREQ;
		Gson gson = new Gson();
		if (params != null) {
			int size = params.size();
			try {
				if (size > 0) {
					// Only the evaluation endpoint sends goodEvaluationList, the JSON text of its list,
					// as a JSON array; the other values stay strings. A JSONException there gives a
					// null body.
					if (url.contains(AppHost.EVALUATION)){
						param+=new JSONObject(params).put(AppHost.GOODEVALUATIONLIST, new JSONArray(params.get(AppHost.GOODEVALUATIONLIST)));
					}else {
						param += gson.toJson(params);
					}
					
					return param;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public String getUrl() {	
		return super.getUrl();
	}
	
	public void setRequestTag(int requestTag) {
		this.requestTag = requestTag;
	}
	
	public int getRequestTag(){
		return requestTag;
	}

	protected String getParamsEncoding() {
		return super.getParamsEncoding();
	}
	
	@Override
	public RetryPolicy getRetryPolicy(){
		// The policy set in the constructor: 50000 ms timeout, one retry, backoff multiplier 1.0.
		return super.getRetryPolicy();
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError { 
		// The content type is put on every call, overwriting any value given through addHeader
		// under the same key.
		mHeaders.put(AppConfig.CONTENT_TYPE, AppConfig.WWW_FORM);
	    return mHeaders; 
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Yields no parsed value; MallRequest overrides this to parse the body.
		return null;
	}
	
	@Override
	protected void deliverResponse(T response) {
		// A request built with a null listener drops its response silently.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
	
	public void addHeader(String key, String value) {
		mHeaders.put(key, value);
	}

	public void delParams(String key) {
		if (params.containsKey(key)) {
			params.remove(key);
		}
	}
	
	public void clearParams(){
		if(!MapUtils.isEmpty(params)){
			params.clear();
		}
	}
	
	public boolean containsKey(Object object){
		return params.containsKey(object);
	}
}
