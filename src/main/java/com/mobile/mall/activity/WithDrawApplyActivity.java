/*
 * Collects a withdrawal application and posts it to the server. initView pre-fills a generated
 * application number, today's date and the cached available income, and leaves the bank fields for
 * the user to fill in. The submit button runs checkInput, and only a form that passes sends the
 * tag 1 request. On success the activity closes and, if MyIncomeActivity is still open, tells it
 * to reload its income figures.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class WithDrawApplyActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private EditText etTxApplyno;
    private EditText etTxApplydate;
    private EditText etTxIncome;
    private EditText etBankAccount;
    private EditText etTxHname;
    private EditText etOpenBank;
    private EditText etApplyMoney;
    private EditText etOpenCompany;
    private EditText etRemark;
    private Button mBtnSubmitApply;

    @Override
    public void initView() {
        mContext = this;
        hideMenu();
        // 唤醒标题栏
        awakenMainTitle(2);
        setTitleText("提现申请");
        setView(R.layout.activity_withdraw_apply);

        mBtnSubmitApply = (Button) findViewById(R.id.btnSubmitApply);

        // One Date instance feeds both the number prefix and the date field, so they always show
        // the same day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Random r = new Random();
        // 生成4位随机数
        int txNo = r.nextInt(10000);
        // Redraws until the value is between 1000 and 9999 so the suffix always has four digits;
        // e.g. 372 is rejected and 4821 is kept, making a twelve-character number of eight date
        // digits plus four.
        while (txNo < 1000) {
            txNo = r.nextInt(10000);
        }
        etTxApplyno = (EditText) findViewById(R.id.et_tx_applyno);
        etTxApplyno.setText(sdf.format(date) + String.valueOf(txNo));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        etTxApplydate = (EditText) findViewById(R.id.et_tx_applydate);
        etTxApplydate.setText(sdf1.format(date));

        etTxIncome = (EditText) findViewById(R.id.et_tx_income);
        String available_income = LoginManager.getLocalInfo("available_income");
        // Falls back to "0.00" when no available income is cached, so the field is never blank and
        // never trips the income check.
        if (!StringUtils.isEmpty(available_income)) {
            etTxIncome.setText(available_income);
        } else {
            etTxIncome.setText("0.00");
        }

        etBankAccount = (EditText) findViewById(R.id.et_bank_account);
        etTxHname = (EditText) findViewById(R.id.et_tx_hname);
        etOpenBank = (EditText) findViewById(R.id.et_open_bank);
        etApplyMoney = (EditText) findViewById(R.id.et_apply_money);
        etOpenCompany = (EditText) findViewById(R.id.et_open_company);
        etRemark = (EditText) findViewById(R.id.et_remark);

    }
    /**
     * Checks the fields in screen order and toasts only the first empty one before returning
     * false; the remark is the only optional field.
     */
    public boolean checkInput(){
        if( StringUtils.isEmpty(etTxApplyno.getText().toString())){
            showToast("申请编号不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etTxApplydate.getText().toString())){
            showToast("申请日期不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etTxIncome.getText().toString())){
            showToast("可用收益不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etBankAccount.getText().toString())){
            showToast("银行账号不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etTxHname.getText().toString())){
            showToast("户名不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etOpenBank.getText().toString())){
            showToast("开户银行不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etApplyMoney.getText().toString())){
            showToast("申请金额不能为空");
            return false;
        }
        if( StringUtils.isEmpty(etOpenCompany.getText().toString())){
            showToast("开票公司不能为空");
            return false;
        }


        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {

        mBtnSubmitApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSubmitApply:
                // Nothing is sent while any required field is empty.
                if(checkInput()){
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
        // Clears the parameters before building the request so values from an earlier attempt are
        // not sent again.
        clearParams();
        super.onRequest(tag);
        if (tag == 1) {
            addParams("applyId", etTxApplyno.getText().toString());
            addParams("type", "3");
            addParams("bankAccount", etBankAccount.getText().toString());
            addParams("accountName", etTxHname.getText().toString());
            addParams("bankName", etOpenBank.getText().toString());
            addParams("applicationsAmount", etApplyMoney.getText().toString());
            addParams("company", etOpenCompany.getText().toString());
            // The remark is sent even when empty, since checkInput does not require it.
            addParams("memo", etRemark.getText().toString());

            MallRequest mallRequest = postJsonRequest(tag, AppHost.PRESENTAPPLY);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    showToast("提现申请成功!");
                    // 关闭当前页面
                    finish();
                    // 收入页面刷新数据
                    MyIncomeActivity myIncome = (MyIncomeActivity) AppManager.getAppManager().getActivity(MyIncomeActivity.class);
                    if (myIncome != null) {
                        myIncome.freshIncomeData();
                    }
                } else {
                    showToast(msg);
                }
            }
        }
    }
}
