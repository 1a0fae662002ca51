/*
 * Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back to the app's entry
 * activity. errCode 0 is done, -2 the user cancelled. Part of the WeChat pay stand-in (see
 * openapi/WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
