/*
 * Saves an ordinary invoice title for the logged-in member and then opens the invoice manager. The
 * save button runs verifyInput and then onRequest(1). That request posts the typed title with
 * invoice type "1" and blank tax, bank and certificate fields to the insert-invoice endpoint.
 * onRequestResponse handles the tag-1 reply: on success it opens InvoiceManagerActivity on its
 * general tab and closes this screen, otherwise it shows the server message.
 */
package com.mobile.mall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

/**
 * 描述：新增开具普通发票模块（即仅仅选择抬头）
 *
 */
public class GeneralInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtn_save_general_invoice;
    private LinearLayout mLl_my_left_return;
    private EditText mEt_invoice_title;

    @Override
    public void initView() {
        this.hideMenu();
        this.awakenMainTitle(2);
        this.setTitleText(getResources().getString(R.string.my_general_invoice_info));
        this.setView(R.layout.activity_invoice_general_info);

        mBtn_save_general_invoice = (Button) findViewById(R.id.btn_save_general_invoice);
        mEt_invoice_title = (EditText) findViewById(R.id.et_invoice_title);
        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
        
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initAction() {
        mBtn_save_general_invoice.setOnClickListener(this);
        mLl_my_left_return.setOnClickListener(this);
    }

    /**
     * Returns true for any input, so the save button posts whatever title is typed, including an
     * empty one.
     */
    private boolean verifyInput() {
        boolean flag = true;
        
        return flag;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_save_general_invoice:
            if (verifyInput()) {
                onRequest(1);
            }
            break;
        case R.id.ll_my_left_return:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            // The member id comes from locally stored login info; an empty value is sent as an
            // empty string.
            String memberId = LoginManager.getLocalInfo("memberId");
            if(StringUtils.isEmpty(memberId)){
                addParams("memberId","");
            }else{
                addParams("memberId",memberId);
            }
            // Type "1" fills only companyName; the tax number, phone, bank and certificate
            // parameters are sent blank.
            addParams("invoiceType","1");
            addParams("companyName",mEt_invoice_title.getText().toString());
            addParams("invoiceTaxesNo","");
            addParams("registeredPhone","");
            addParams("bankName","");
            addParams("bankAccount","");
            addParams("certificateInfo","");
            // Posted with tag 1 so that onRequestResponse can match the reply.
            MallRequest mallRequest = postJsonRequest(tag, AppHost.INSERT_INVOICE);
            addRequest(mallRequest);
        }
    }
    
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {//请求的数据为普通发票保存
                if (isSuccess) {
                    //保存普通发票抬头成功
                    Intent intent = new Intent(GeneralInvoiceActivity.this, InvoiceManagerActivity.class);
                    // InvoiceManagerActivity opens its special tab only for "value_add_invoice",
                    // so this value selects its general tab.
                    intent.putExtra("invoiceFlag", "general_invoice");
                    startActivity(intent);
                    finish();
                } else {
                    // msg is shown as received, without the empty-message fallback that the
                    // password screen uses.
                    showToast(msg);
                }
            }
        }
    }

}
