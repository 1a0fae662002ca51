/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx: a billing stand-in that never pays.
 * startPay opens the stand-in plugin screen (com.unionpay.uppay.PayActivity) for a result; that
 * screen answers at once with pay_result "cancel", so the caller's onActivityResult takes its
 * unpaid path. Nothing makes it answer "success".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code the plugin screen is started with. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Starts paying the order with transaction number orderInfo; mode "00" is production and
     * "01" test. Returns 0 when the plugin screen was started, -1 when context is not an
     * Activity (no result could come back to it).
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
