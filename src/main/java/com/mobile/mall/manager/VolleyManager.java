/*
 * Thin wrapper over the application's shared Volley request queue that starts the queue, enqueues
 * a request under a tag, and cancels requests by tag.
 */
package com.mobile.mall.manager;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mobile.mall.MallApplication;

/**  
 *   
 * 注释： 开启volley线程,发起volley请求,取消volley请求
 *  
 */
public class VolleyManager {
	
	//开启volley线程
	public void startVolley() {
		MallApplication.getInstance().getRequestQueue().start();
    }

	//发起volley请求
    public<T> void addRequestQueue(Request<T> req, String tag) {
        MallApplication.getInstance().addToRequestQueue(req, tag);
    }
    
    //取消volley请求
    public void cancelRequestsByTag(String tag) {
    	// Empty or null tags are ignored, so no cancel is issued.
    	if (!TextUtils.isEmpty(tag)) {
    		MallApplication.getInstance().cancelRequestsByTag(tag);
		}
    }
}
