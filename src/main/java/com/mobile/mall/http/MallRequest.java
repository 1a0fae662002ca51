/*
 * Volley request that decodes the reply, saves any cookie and cart-index text locally, and parses
 * the body into the caller's class with Gson. When that class is a ResponseBean, the request tag
 * is copied onto it, which lets callers such as WithDrawFragment branch on getResponseTag.
 */
package com.mobile.mall.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.basesupport.logutils.LogUtil;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.GsonUtils;

import java.util.Map;

public class MallRequest <T> extends BaseRequest<T>{
	
	private Class<T> responseClazz;
	
	public MallRequest(String url, Map<String, String> postParams, Class<T> responseClazz, Response.Listener<T> listener, Response.ErrorListener errListener) {
		super(url, postParams, listener, errListener);
		setResponseClazz(responseClazz);
	}
	
	public MallRequest(int method, String url,  Class<T> responseClazz,Map<String, String> postParams, Response.Listener<T> listener, Response.ErrorListener errListener) {
		super(method, url, postParams, listener, errListener);
		setResponseClazz(responseClazz);
	}

	public void setResponseClazz(Class<T> responseClazz) {
		this.responseClazz = responseClazz;
	}

	public Class<T> getResponseClazz() {
		return this.responseClazz;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String result = null;
		try {
			result =  new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// A reply without a Set-Cookie header keeps the stored cookie. Only a charset that
			// cannot be decoded leaves the body to the platform default charset below.
			String cookie =response.headers.get(AppConfig.SET_COOKIE);
			if (cookie != null) {
				cookie =	cookie.replace(AppConfig.REPLACE_STR, "");
				LoginManager.saveLocalInfo("Cookie", cookie);
			}
		} catch (Exception e) {
			LogUtil.d(e);
			result = new String(response.data);
		}
		// Any reply whose text contains CHILDRENLIST is stored whole under CART_INDEX, before
		// parsing and whatever its outcome.
		if (result.contains(AppConfig.CHILDRENLIST)) {
			LoginManager.saveLocalInfo(AppConfig.CART_INDEX, result);
		}
		T parsedObject = GsonUtils.jsonStringToBean(result, getResponseClazz());	
		// Other response classes get no tag, and a null parse result also skips this step.
		if (parsedObject instanceof ResponseBean) {
			((ResponseBean) parsedObject).setResponseTag(getRequestTag());
		}
		// Cache headers come from the same response, so Volley caching follows the server's
		// headers.
		return Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));
		
	}
}
