/*
 * Stand-in for the WeChat SDK (WXAPIFactory and the IWXAPI it makes) together with the WeChat app
 * it talks to: a billing stand-in that never pays. A PayReq handed to sendReq is answered at once
 * with errCode -2 (the buyer cancelled), delivered as WeChat delivers pay results: by starting
 * the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent hands the answer to its
 * IWXAPIEventHandler. Nothing makes it answer 0 (paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** The intent extra that carries the answer's errCode to the entry activity. */
    private static final String ERR_CODE = "com.tencent.mm.sdk.errCode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, -2);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
