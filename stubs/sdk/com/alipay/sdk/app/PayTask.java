/*
 * Stand-in for the Alipay SDK's PayTask: a billing stand-in that never pays. pay() answers at
 * once with resultStatus 6001 (the buyer left without paying), as the real task would after the
 * buyer closed Alipay's cashier. Nothing makes it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string orderInfo; isShowPayLoading would show a loading dialog
     * (there is none here). Returns "resultStatus={..};memo={..};result={..}".
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
