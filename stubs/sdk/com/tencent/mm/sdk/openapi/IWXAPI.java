/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's link to the WeChat app. Part of the WeChat pay
 * stand-in (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app's id with WeChat. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; its answer comes back to the app's entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in an intent that started an entry activity to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
