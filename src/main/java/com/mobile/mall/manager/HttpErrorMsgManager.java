/*
 * Turns a Volley request failure into a message string for the user. getMessage sorts the error
 * into timeout, server, network or other, and only server and auth failures go through
 * handleServerError, which reads the HTTP response.
 */
package com.mobile.mall.manager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mobile.mall.R;
import com.mobile.mall.utils.JSONUtils;

import org.json.JSONObject;

/**
 *
 * HTTP错误信息 
 *
 * */
public class HttpErrorMsgManager {
	
	// HTTP请求错误 通用处理方法
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.http_server_off);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.http_network_no);
		}
		return context.getResources().getString(R.string.http_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}
	
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	private static String handleServerError(Object err, Context context) {
		// The cast holds because getMessage only calls this after isServerProblem matched
		// ServerError or AuthFailureError, which are both Volley errors.
		VolleyError error = (VolleyError) err;		
		String errorStr = null;
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			switch (response.statusCode) {
			// For 401, 404 and 422 the body is parsed as JSON and its "error" value is returned,
			// so a body of {"error":"x"} yields "x". If that key is absent or parsing throws, the
			// Volley message is used instead.
			case 401:
			case 404:
			case 422:
				try {
					JSONObject resultJSON = JSONUtils.toJSONObject(new String(response.data));
					if (resultJSON != null && resultJSON.has("error")) {
						errorStr = String.valueOf(resultJSON.get("error"));
					} else {
						errorStr = error.getMessage();
					}

				} catch (Exception e) {
					e.printStackTrace();
					errorStr = error.getMessage();
				}
				break;
			// Any other status code gets the generic server-off text.
			default:
				errorStr = context.getResources().getString(R.string.http_server_off);
				break;
			}
		} else {
			// With no response attached there is no status to inspect, so the generic error text
			// is returned.
			errorStr = context.getResources().getString(R.string.http_error);
		}
		return errorStr;
	}

}
