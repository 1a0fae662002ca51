/*
 * Lets a user reset a forgotten password using two server calls from one screen. Tapping the code
 * label checks the phone number and posts an SMS code request with tag getACK. Tapping the finish
 * button checks the phone, both password fields and the code, then posts the reset with tag 2.
 * Both validators store the typed number in mobilePhone, which onRequest then sends, so validation
 * has to run before each request. onRequestResponse tells the replies apart by response tag: a
 * sent code starts a three-minute countdown that locks the label and phone field, and a successful
 * reset closes the screen.
 */
package com.mobile.mall.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：找回密码模块
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Input fields for the phone, the SMS code and the new password typed twice; only the second
     * password field is sent, and verifyInput lets that happen only when it equals the first.
     */
    private EditText mEt_forget_phone, mEt_forget_identify_code,
            mEt_reset_pwd_first, mEt_reset_pwd_second;
    private Button mBtn_finish_reset_pwd;
    private TextView mTv_get_check_code;
    private LinearLayout mLl_my_left_return;

    /**
     * Phone number last read by verifyMobile or verifyInput; onRequest sends this stored value
     * rather than rereading the field.
     */
    private String mobilePhone;
    /**
     * Tag for the SMS code call, equal to 1, kept apart from the literal tag 2 of the reset call
     * so the two replies can be routed.
     */
    private int getACK = 0X000001;
    /**
     * Countdown started after a code is sent; it stays null until then, which is why onDestroy
     * checks it.
     */
    private CountDownTimer timer;
    
    @Override
    public void initView() {
        this.hideMenu();
        this.awakenMainTitle(2);
        this.setTitleText(getResources().getString(R.string.base_title_getpwd));
        this.setView(R.layout.activity_forget_pwd);

        mTv_get_check_code = (TextView) findViewById(R.id.tv_get_check_code);
        mBtn_finish_reset_pwd = (Button) findViewById(R.id.btn_finish_reset_pwd);
        mEt_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        mEt_forget_identify_code = (EditText) findViewById(R.id.et_forget_identify_code);
        mEt_reset_pwd_first = (EditText) findViewById(R.id.et_reset_pwd_first);
        mEt_reset_pwd_second = (EditText) findViewById(R.id.et_reset_pwd_second);
        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
        mBtn_finish_reset_pwd.setOnClickListener(this);
        mTv_get_check_code.setOnClickListener(this);
        mLl_my_left_return.setOnClickListener(this);
    }

    /**
     * Checks only the phone number before a code request; it shows one toast for the first failure
     * and returns false, otherwise it returns true.
     */
    private boolean verifyMobile() {
        boolean flag = true;
        
        // Storing the number here is what onRequest(getACK) later sends.
        mobilePhone = mEt_forget_phone.getText().toString();
        if (StringUtils.isEmpty(mobilePhone)) {
            flag = false;
            showToast("手机号不能为空!");
        } else {
            // Example: "1381234567" has ten digits and fails the length test; "12812345678" passes
            // the length and digit tests but fails isMobileNo because 12 is not an allowed prefix.
            if (mobilePhone.length() < 11 
                    || !StringUtils.isNumeric(mobilePhone)
                    || !isMobileNo(mobilePhone)) {
                flag = false;
                showToast("请输入正确的手机号!");
            }
        }
        
        return flag;
    }
    
    /**
     * Checks the phone, then the first password, then the second, then that they match, and stops
     * at the first failure with a single toast; the SMS code is checked afterwards in onClick.
     */
    private boolean verifyInput() {
        boolean flag = true;
        
        mobilePhone = mEt_forget_phone.getText().toString();
        if (StringUtils.isEmpty(mobilePhone)) {
            flag = false;
            showToast("手机号不能为空!");
        } else {
            if (mobilePhone.length() < 11 
                    || !StringUtils.isNumeric(mobilePhone)
                    || !isMobileNo(mobilePhone)) {
                flag = false;
                showToast("请输入正确的手机号!");
            } else {
                String pwd1 = mEt_reset_pwd_first.getText().toString();
                String pwd2 = mEt_reset_pwd_second.getText().toString();
                if (StringUtils.isEmpty(pwd1)) {
                    flag = false;
                    showToast("密码不能为空值");
                } else {
                    if (StringUtils.isEmpty(pwd2)) {
                        flag = false;
                        showToast("重新输入的密码不能为空值");
                    } else {
                        // Exact string comparison, so "abc" and "abc " count as different.
                        if (!pwd1.equals(pwd2)) {
                            flag = false;
                            showToast("两次输入的密码不一致");
                        }
                    }
                }
            }
        }
        
        return flag;
    }
    
    /**
     * 验证手机格式
     * @param mobileNo：手机号码
     * */
    public boolean isMobileNo(String mobileNo) { 
        // 以13、14、15、18开头的11位号码
        String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        // Matches 11 digits: one of the prefixes 13, 14, 15 or 18 followed by exactly eight
        // digits, so "13912345678" matches and "17912345678" does not.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_get_check_code:
            if (verifyMobile()) {
                onRequest(getACK);
            }
            break;
        case R.id.btn_finish_reset_pwd:
            if (verifyInput()) {
                // Read only after verifyInput succeeds, so an empty code is reported only once the
                // phone and passwords are valid.
                String check_code = mEt_forget_identify_code.getText().toString();
                if (StringUtils.isEmpty(check_code)) {
                    showToast("验证码不能为空!");
                } else {
                    // Tag 2 selects the password reset branch in both onRequest and
                    // onRequestResponse.
                    onRequest(2);
                }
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
        if (tag == getACK) {
            // Parameters are added before postJsonRequest builds the request with this tag, and
            // addRequest then queues it; the reset branch below keeps the same order.
            addParams("mobile", mobilePhone);
            addParams("templateNo", "SMS_11055644");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.SENDACK);
            addRequest(mallRequest);
        }
        else if (tag == 2) {
            addParams("phone", mobilePhone);
            addParams("ack", mEt_forget_identify_code.getText().toString());
            // The second password field is sent; verifyInput has already required it to equal the
            // first.
            addParams("newPwd", mEt_reset_pwd_second.getText().toString());
            MallRequest mallRequest = postJsonRequest(tag, AppHost.FIND_PWD);
            addRequest(mallRequest);
        }
    }
    
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            if (responseBean.getResponseTag() == getACK) {//请求的数据为验证码内容
                if (isSuccess) {
                    //获取成功
                    showToast("获取短信验证码成功!");
                    
                    // The label is disabled and cleared so a new code cannot be requested while
                    // the countdown runs.
                    mTv_get_check_code.setEnabled(false);
                    mTv_get_check_code.setClickable(false);
                    mTv_get_check_code.setText("");
                    mTv_get_check_code.setBackgroundResource(R.drawable.common_arc_et_shape_code);
                    // Runs for 180000 ms (3 * 60 * 1000) with a tick every 1000 ms.
                    timer = new CountDownTimer(3 * 60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The phone field is locked on each tick so the number cannot be
                            // edited during the countdown.
                            mEt_forget_phone.setEnabled(false);
                            // Integer division shows whole seconds left; for example, 59500 ms is
                            // shown as "59".
                            mTv_get_check_code.setText(String.valueOf(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out, the label and phone field are re-enabled and the
                            // label gets its normal background back, so a new code can be
                            // requested.
                            mTv_get_check_code.setEnabled(true);
                            mTv_get_check_code.setClickable(true);
                            mEt_forget_phone.setEnabled(true);
                            mTv_get_check_code.setText("");
                            mTv_get_check_code.setBackgroundResource(R.drawable.icon_code);
                        }
                    };
                    timer.start();
                } else {
                    // A failure with an empty server message falls back to a fixed toast;
                    // otherwise the server message is shown.
                    if (StringUtils.isEmpty(msg)) {
                        showToast("获取验证码失败");
                    } else {
                        showToast(msg);
                    }
                }
            }
            if (responseBean.getResponseTag() == 2) {//重置密码
                // A successful reset closes the screen without a toast; a failure shows the server
                // message or a fixed fallback.
                if (isSuccess) {
                    //修改成功
                    finish();
                } else {
                    if (StringUtils.isEmpty(msg)) {
                        showToast("找回密码失败");
                    } else {
                        showToast(msg);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer change views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
