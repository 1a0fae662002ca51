/*
 * Stand-in for the WeChat SDK's BaseReq: the base of the requests the app hands to WeChat
 * (here only PayReq). Part of the WeChat pay stand-in (see openapi/WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
