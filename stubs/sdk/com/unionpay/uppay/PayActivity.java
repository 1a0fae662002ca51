/*
 * Stand-in for the UnionPay payment plugin's pay screen: shows nothing and finishes at once with
 * the extra pay_result = "cancel" (nothing was paid). Needs its <activity> entry in the manifest.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
