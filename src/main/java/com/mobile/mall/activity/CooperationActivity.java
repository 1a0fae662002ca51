/*
 * Collects a cooperation application from five text fields and sends it as one JSON request. A tap
 * on the submit button runs checkInput, and only when every field holds non-blank text does
 * onRequest(1) build the request from the trimmed values. The reply comes back in
 * onRequestResponse, which closes the screen on success and otherwise shows the returned message.
 * initAction relies on initView having already assigned btnCooperationSub; otherwise setting the
 * listener would hit a null field.
 */
package com.mobile.mall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.utils.StringUtils;

/**
 * 合作加盟：填写姓名、电话、所在地区、详细地址、合作类型后提交。
 */
public class CooperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each field is assigned in initView and read by both checkInput and onRequest, and both trim
     * the text, so the submitted values are exactly the ones that passed the check.
     */
    private EditText etCooperationName;
    private EditText etCooperationPhone;
    private EditText etConnperationArea;
    private EditText etCooperationAddress;
    private EditText etCooperationType;
    private Button btnCooperationSub;

    @Override
    public void initView() {
        hideMenu();
        // 唤醒标题栏
        awakenMainTitle(2);
        setTitleText("合作加盟");
        setView(R.layout.activity_cooperation);

        etCooperationName = (EditText) findViewById(R.id.etCooperationName);
        etCooperationPhone = (EditText) findViewById(R.id.etCooperationPhone);
        etConnperationArea = (EditText) findViewById(R.id.etConnperationArea);
        etCooperationAddress = (EditText) findViewById(R.id.etCooperationAddress);
        etCooperationType = (EditText) findViewById(R.id.etCooperationType);
        btnCooperationSub = (Button) findViewById(R.id.btnCooperationSub);
    }

    @Override
    public void initAction() {
        btnCooperationSub.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 所有项都必须填写
     */
    public boolean checkInput() {
        // Fields are checked top to bottom and the first blank one stops the check, so only one
        // toast shows at a time; trimming makes a value of only spaces count as empty, e.g. "  "
        // becomes "" and fails.
        if (StringUtils.isEmpty(etCooperationName.getText().toString().trim())) {
            showToast("姓名不能为空");
            return false;
        }
        if (StringUtils.isEmpty(etCooperationPhone.getText().toString().trim())) {
            showToast("联系电话不能为空");
            return false;
        }
        if (StringUtils.isEmpty(etConnperationArea.getText().toString().trim())) {
            showToast("所在地区不能为空");
            return false;
        }
        if (StringUtils.isEmpty(etCooperationAddress.getText().toString().trim())) {
            showToast("详细地址不能为空");
            return false;
        }
        if (StringUtils.isEmpty(etCooperationType.getText().toString().trim())) {
            showToast("合作类型不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for any click the base class handles; only the submit button id
        // is acted on here, and any other id falls through to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnCooperationSub:
                if (checkInput()) {
                    onRequest(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(int tag) {
        // Clearing first keeps parameters added by an earlier call out of this request; any tag
        // other than 1 adds nothing and sends no request.
        clearParams();
        super.onRequest(tag);
        if (tag == 1) {
            addParams("name", etCooperationName.getText().toString().trim());
            addParams("phone", etCooperationPhone.getText().toString().trim());
            addParams("area", etConnperationArea.getText().toString().trim());
            addParams("address", etCooperationAddress.getText().toString().trim());
            addParams("type", etCooperationType.getText().toString().trim());

            // The request carries tag 1 and targets AppHost.COOPERATESAVE; once queued, its
            // outcome is handled in onRequestResponse.
            MallRequest mallRequest = postJsonRequest(tag, AppHost.COOPERATESAVE);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // On success the screen finishes right after the toast, so the form cannot be sent twice
        // from it; on failure msg is shown and the typed text stays for another attempt.
        if (isSuccess) {
            showToast("提交成功!");
            finish();
        } else {
            showToast(msg);
        }
    }
}
