package com.mobile.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.mall.activity.OrderPayActivity;
import com.mobile.mall.activity.PayFailedActivity;
import com.mobile.mall.activity.PaySuccessActivity;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat starts this screen with the pay result. Like OrderPayActivity's
 * payUnionpayReturn, it opens the success or failed screen for the order saved before paying
 * ("orderNo", "payAmount") and closes the pay screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String orderNo = LoginManager.getLocalInfo("orderNo");
        String payAmount = LoginManager.getLocalInfo("payAmount");
        if (!StringUtils.isEmpty(orderNo) && !StringUtils.isEmpty(payAmount)) {
            Intent mIntent = new Intent(this, resp.errCode == 0 ? PaySuccessActivity.class : PayFailedActivity.class);
            mIntent.putExtra("orderNo", orderNo);
            mIntent.putExtra("payAmount", payAmount);
            startActivity(mIntent);
            AppManager.getAppManager().finishActivity(OrderPayActivity.class);
        } else {
            ToastUtils.toastShort("获取订单号失败");
        }
        finish();
    }
}
