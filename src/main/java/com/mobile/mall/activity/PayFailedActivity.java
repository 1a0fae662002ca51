/*
 * Shows a payment-failed page with the order number and amount passed in the launching Intent, and
 * its only button closes the page. The FragmentCallBack methods do nothing here.
 */
package com.mobile.mall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.interfaces.FragmentCallBack;

public class PayFailedActivity extends BaseActivity implements FragmentCallBack {

    @Override
    public void initView() {
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.order_pay_failed));
        hideMenu();
        setView(R.layout.activity_order_pay_failed);
        Button btnPayFailedEnter = (Button) findViewById(R.id.btnPayFailedEnter);
        btnPayFailedEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getParam runs after setView, which supplies the layout that its lookups read.
        getParam();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {

    }

    public void getParam() {
        // getExtras() returns null when the Intent carries no extras, so launching without any
        // extras throws here. Either string is null when its key is missing.
        String orderNo = getIntent().getExtras().getString("orderNo");
        String payAmount = getIntent().getExtras().getString("payAmount");
        TextView tvPayFailedOrderNo = (TextView) findViewById(R.id.tvPayFailedOrderNo);
        TextView tvPayFailedAmount = (TextView) findViewById(R.id.tvPayFailedAmount);
        // Both values are shown verbatim; the amount is not formatted.
        tvPayFailedOrderNo.setText(orderNo);
        tvPayFailedAmount.setText(payAmount);
    }

    @Override
    public void awakePageTitle(int flag) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void onFragmentInfoCallBack(String fragmentTag, String value, String info) {

    }

    @Override
    public void onFragmentStatus(String tag) {

    }


    @Override
    public void queryListSum(int productSum) {

    }
}
