/*
 * Runs the sign-up screen. It checks the phone number, asks the server for an SMS code, submits
 * the registration, then logs the new account in and stores its profile locally. Each button press
 * reads the inputs through the verify methods, which fill the shared fields mobilePhone,
 * input_pwd1, input_pwd2 and checkCode. onRequest builds a request from those fields according to
 * its tag, and onRequestResponse branches on the same tag. A successful register response (tag 2)
 * sends the login request (tag 3) with the same phone and password, so the verify calls must have
 * run before any request is sent.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.UiUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;

    private TextView mTv_get_identify_code;
    private LinearLayout mLl_my_left_return;

    private EditText mEt_register_phone;
    private CheckBox receive_protocol;
    private EditText mEt_register_identify_code;
    private EditText mEt_setting_pwd_first;
    private EditText mEt_setting_pwd_second;
    private Button mBtn_finish_setting_pwd;

    /**
     * These fields are set by verifyMobile, verifyPassword and verifyACK and read later by
     * onRequest, including the tag 3 login sent after registration succeeds, so they hold whatever
     * was last checked.
     */
    private String mobilePhone;
    private String input_pwd1;
    private String input_pwd2;
    private String checkCode;

    /**
     * Request tag for the SMS code. onRequest and onRequestResponse both branch on this value, and
     * 2 and 3 are used for register and login, so it must differ from those.
     */
    private int getACK = 1;

    @Override
    public void initView() {
        mContext = this;
        awakenMainTitle(2);
        hideMenu();
        setTitleText(getResources().getString(R.string.title_text_register));
        setView(R.layout.activity_register);
        //初始view
        mEt_register_phone = (EditText)findViewById(R.id.et_register_phone);
        //协议
        receive_protocol = (CheckBox) findViewById(R.id.receive_protocol);
        // The agreement box starts ticked, and the register branch of onClick refuses to submit
        // while it is unticked.
        receive_protocol.setChecked(true);
        mEt_register_identify_code = (EditText)findViewById(R.id.et_register_identify_code);
        mTv_get_identify_code = (TextView)findViewById(R.id.tv_get_identifying_code);
        mEt_setting_pwd_first = (EditText)findViewById(R.id.et_setting_pwd_first);
        mEt_setting_pwd_second = (EditText)findViewById(R.id.et_setting_pwd_second);
        mBtn_finish_setting_pwd = (Button)findViewById(R.id.btn_finish_setting_pwd);
        mLl_my_left_return = (LinearLayout)findViewById(R.id.ll_my_left_return);
    }

    @Override
    public void initAction() {
        //注册监听器
        mTv_get_identify_code.setOnClickListener(this);
        mBtn_finish_setting_pwd.setOnClickListener(this);
        mLl_my_left_return.setOnClickListener(this);
        // Tapping the agreement text only opens AgreementActivity and does not change the
        // checkbox.
        TextView tv=(TextView)findViewById(R.id.receive_protocol_font2);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent();
                mIntent.setClass(mContext, AgreementActivity.class);
                RegisterActivity.this.startActivity(mIntent);
            }
        });
    }

    @Override
    public void initData() {

    }
    /**
     * 验证手机号码是否合法
     */
    public boolean isMobileNo(String mobileNo) {
        // Accepts exactly 11 digits whose first two are 13, 14, 15 or 18. A number of 13 followed
        // by nine digits matches, while one starting 17, or one with 12 digits, does not.
        String rule = "^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_identifying_code://获取验证码
                //验证手机号码
                if(verifyMobile()){
                    boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
                    if(isConnected){
                        //请求短信验证码
                        onRequest(getACK);
                    }else{
                        showToast("当前无网络,请检查网络设置");
                    }
                }
                break;
            case R.id.btn_finish_setting_pwd:
                // The && chain stops at the first failing check, so only that check's toast is
                // shown and later fields are not read. On success the passwords and code are
                // captured into fields for the tag 2 request.
                if(verifyMobile()&&verifyPassword()&&verifyACK()){
                    boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
                    if(isConnected){
                        // The agreement is checked only after input and network pass, so an
                        // unticked box is reported last.
                        if (receive_protocol.isChecked()) {
                            //提交注册
                            onRequest(2);
                        } else {
                            showToast("请先同意示例商城注册协议");
                        }
                    }else{
                        showToast("当前无网络,请检查网络设置");
                    }
                }
                break;
            case R.id.ll_my_left_return:
                this.finish();
                break;
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Each branch adds its parameters, then postJsonRequest and addRequest queue the call
        // under the same tag, which onRequestResponse reads back through getResponseTag.
        if (tag == getACK) {//获取验证码
            //验证码
            addParams("mobile", mobilePhone);
            addParams("templateNo", "SMS_11055646");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.SENDACK);
            addRequest(mallRequest);
        }else if (tag == 2) {
            // Both password entries are sent, and verifyPassword has already required them to be
            // equal.
            addParams("phone", mobilePhone);
            addParams("pwd", input_pwd1);
            addParams("pwd1", input_pwd2);
            addParams("ack", checkCode);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.REGISTER);
            addRequest(mallRequest);
        }else if (tag == 3) {
            // Login reuses the phone and first password captured for registration, since these
            // fields are only refreshed on the next button press.
            addParams("loginName", mobilePhone);
            addParams("pwd", input_pwd1);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.LOGIN);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // A null response bean skips every branch, so no toast or navigation happens.
        if (responseBean != null) {
            if (responseBean.getResponseTag() == getACK) {
                if (isSuccess) {
                    showToast("获取短信验证码成功!");
                    // The code button stays disabled until the timer below finishes, so a second
                    // code cannot be requested while the first is pending.
                    mTv_get_identify_code.setEnabled(false);
                    mTv_get_identify_code.setClickable(false);
                    mTv_get_identify_code.setText("");
                    mTv_get_identify_code.setBackgroundResource(R.drawable.common_arc_et_shape_code);
                    // Counts down 180000 ms in 1000 ms steps and shows whole seconds left; for
                    // example, 179400 ms remaining shows 179. The phone field is disabled on each
                    // tick so the number cannot change during the wait, and onFinish re-enables
                    // both views and restores the icon.
                    CountDownTimer timer = new CountDownTimer(180000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mEt_register_phone.setEnabled(false);
                            mTv_get_identify_code.setText(String.valueOf(millisUntilFinished / 1000));
                        }
                        @Override
                        public void onFinish() {
                            mTv_get_identify_code.setEnabled(true);
                            mTv_get_identify_code.setClickable(true);
                            mTv_get_identify_code.setText("");
                            mEt_register_phone.setEnabled(true);
                            mTv_get_identify_code.setBackgroundResource(R.drawable.icon_code);
                        }
                    };
                    timer.start();
                }else {
                    showToast(msg);
                }
            }

            if (responseBean.getResponseTag() == 2) {
                if (isSuccess) {
                    showToast("注册成功,立即开始体验示例商城!");
                    // Logs in right away with the credentials just registered, and the activity
                    // stays open until the tag 3 response arrives.
                    onRequest(3);
                }else {
                    showToast(msg);
                }
            }
            if (responseBean.getResponseTag() == 3) {
                if (isSuccess) {
                    UserBean user = responseBean.parseDataToBean(UserBean.class);
                    // If the login data cannot be parsed into a UserBean, nothing is saved, no
                    // toast appears and the screen stays open.
                    if(user != null){
                        //本地保存登录信息
                        LoginManager.saveLoginInfo(mobilePhone, input_pwd1);
                        // Every profile field is stored as a string, with the numeric sex and
                        // memberStatus converted by String.valueOf, and isLogin is set to 1 to
                        // mark the session.
                        LoginManager.saveLocalInfo("memberId", user.getMemberId());
                        LoginManager.saveLocalInfo("isLogin", "1");
                        LoginManager.saveLocalInfo("realName", user.getRealName());
                        LoginManager.saveLocalInfo("nickname", user.getNickname());
                        LoginManager.saveLocalInfo("phone", user.getPhone());
                        LoginManager.saveLocalInfo("sex", String.valueOf(user.getSex()));
                        LoginManager.saveLocalInfo("role", user.getRole());
                        LoginManager.saveLocalInfo("born", user.getBorn());
                        LoginManager.saveLocalInfo("faceMarkUrl", user.getFaceMarkUrl());
                        LoginManager.saveLocalInfo("email", user.getEmail());
                        LoginManager.saveLocalInfo("memberStatus", String.valueOf(user.getMemberStatus()));
                        LoginManager.saveLocalInfo("memo", user.getMemo());
                        // A caller that passes goLogin=true only gets this activity closed and
                        // returns to itself. Otherwise, including when the extra is absent, the
                        // main screen opens first.
                        Boolean goLogin = getIntent().getBooleanExtra("goLogin", false);
                        if(!goLogin) {
                            UiUtils.goMain(this);
                        }
                        finish();
                    }
                }else {
                    showToast(msg);
                }
            }

        }
    }
    private boolean verifyMobile(){
        mobilePhone = mEt_register_phone.getText().toString();
        boolean result = false;
        // Checks run in this order: empty, shorter than 11, non-numeric, then the pattern. A
        // 12-digit input passes the length and digit checks and is rejected only by isMobileNo.
        // mobilePhone is overwritten even when the result is false.
        if (StringUtils.isEmpty(mobilePhone)) {
            showToast("手机号不能为空!");
        }else if(mobilePhone.length() < 11) {
            showToast("请输入正确的手机号!");
        }else if(!StringUtils.isNumeric(mobilePhone)) {
            showToast("手机号必须是数字!");
        } else if(!isMobileNo(mobilePhone)){
            showToast("手机号格式不正确!");
        }else {
            result = true;
        }
        return result;
    }
    private boolean verifyPassword(){
        boolean result = false;
        input_pwd1 = mEt_setting_pwd_first.getText().toString();
        input_pwd2 = mEt_setting_pwd_second.getText().toString();
        // Both entries must be 6 to 20 characters and equal. For example, abc123 and abc124 pass
        // both length checks and fail only on equality.
        if (StringUtils.isEmpty(input_pwd1) || StringUtils.isEmpty(input_pwd2)) {
            showToast("密码不能为空");
        }else if(input_pwd1.length() <6 || input_pwd2.length() < 6){
            showToast("密码不能小于6位");
        }else if(input_pwd1.length() > 20 || input_pwd2.length() > 20){
            showToast("密码不能大于20位");

        }else if (!input_pwd1.equals(input_pwd2)) {
            showToast("两次输入的密码不一致");
        }else{
            result = true;
        }
        return result;
    }
    private boolean verifyACK(){
        // Only emptiness is checked here, and the code is then sent unchanged as the ack parameter
        // of the register request.
        boolean result = true;
        checkCode = mEt_register_identify_code.getText().toString();
        if (StringUtils.isEmpty(checkCode)) {
            showToast("验证码不能为空!");
            result = false;
        }
        return result;
    }
}
