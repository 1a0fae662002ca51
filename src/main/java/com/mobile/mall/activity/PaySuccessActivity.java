/*
 * Shows a payment-success page with the order number and amount from the launching Intent. Its
 * button, the Back key and a click on ll_my_left_return all lead to goOrderList. goOrderList asks
 * AppManager to finish the order detail, order return detail and order list screens, then opens a
 * new order list with "isPay" set to true. The FragmentCallBack methods are left empty.
 */
package com.mobile.mall.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.AppManager;

public class PaySuccessActivity extends BaseActivity implements FragmentCallBack, View.OnClickListener {

    @Override
    public void initView() {
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.order_pay_success));
        hideMenu();
        setView(R.layout.activity_order_pay_result);
        Button btnPaySuccessEnter = (Button) findViewById(R.id.btnPaySuccessEnter);
        btnPaySuccessEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrderList();
            }
        });
        // getParam runs after setView, which supplies the layout its two TextView lookups read.
        getParam();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {

    }

    public void getParam() {
        // getExtras() returns null when the Intent has no extras, so launching without any extras
        // throws here. Missing keys give null strings, which are shown unformatted.
        String orderNo = getIntent().getExtras().getString("orderNo");
        String payAmount = getIntent().getExtras().getString("payAmount");
        TextView tvPaySuccessOrderNo = (TextView) findViewById(R.id.tvPaySuccessOrderNo);
        TextView tvPaySuccessAmount = (TextView) findViewById(R.id.tvPaySuccessAmount);
        tvPaySuccessOrderNo.setText(orderNo);
        tvPaySuccessAmount.setText(payAmount);
    }

    /**
     * The three finishActivity calls run before the new order list is started, and the new list
     * receives isPay=true as an extra. This activity itself is not finished here.
     */
    public void goOrderList() {
        AppManager.getAppManager().finishActivity(OrderDetailActivity.class);
        AppManager.getAppManager().finishActivity(OrderReturnDetailActivity.class);
        AppManager.getAppManager().finishActivity(OrderListAcitvity.class);
        Intent mIntent = new Intent();
        mIntent.putExtra("isPay", true);
        mIntent.setClass(this, OrderListAcitvity.class);
        startActivity(mIntent);
    }

    /**
     * Back leads to the order list instead of the default finish. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goOrderList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so base click handling still applies before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_my_left_return:
                goOrderList();
                break;
            default:
                break;
        }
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
