/*
 * Shows the login screen, checks the typed phone number and password locally, and posts them to
 * the login endpoint through the base activity's request helpers. initView finds the widgets and
 * initAction wires them; onClick then opens the forgot-password or register screen, or runs
 * verifyLogin, whose side effect of filling phone and password feeds onRequest. onRequestResponse
 * stores the returned profile through LoginManager and closes the screen. When the caller marked
 * this as a first login, it also refreshes the home fragment of the running main screen.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.fragment.HomeFragment;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView btn_user_register;
    private TextView tv_forget_pwd;
    private Button btn_login;

    private EditText et_login_phone;
    private EditText et_login_pwd;

    private String phone;
    private String password;

    @Override
    public void initView() {
        mContext = this;

        setView(R.layout.activity_login);

        awakenMainTitle(2);
        hideMenu();// 隐藏底部的标签页
        setTitleText("登录");
        showRightTextBtn("注册");
        // Replaces the literal title set a few lines above with the string resource, so this later
        // call decides the title shown.
        setTitleText(getResources().getString(R.string.title_text_login));

        tv_forget_pwd = ((TextView) findViewById(R.id.tv_forget_pwd));
        // The register link is the title bar's right text button, so it is looked up by that
        // shared id rather than by an id of this layout.
        btn_user_register = ((TextView) findViewById(R.id.tv_textbtn_right));

        btn_login = (Button) findViewById(R.id.btn_login);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);

        et_login_phone.setOnKeyListener(new View.OnKeyListener() {

            // Consumes Enter on the phone field so that it only hides the keyboard; the key action
            // is not checked, so both the press and the release reach this branch.
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    closeKeyboard(et_login_phone);
                    result = true;
                }
                return result;
            }
        });

        et_login_pwd.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    closeKeyboard(et_login_pwd);
                    result = true;
                }
                return result;
            }
        });

    }

    /**
     * 收起输入法键盘
     *
     * @param mEditText
     *         app为了美观，影藏键盘。
     */
    public void closeKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void initAction() {
        tv_forget_pwd.setOnClickListener(this);

        btn_user_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // The two input fields also get this listener, but onClick has no case for their ids, so
        // taps on them fall to the default branch.
        et_login_phone.setOnClickListener(this);
        et_login_pwd.setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent;
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                mIntent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_textbtn_right:
                mIntent = new Intent(this, RegisterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_login:
                // verifyLogin both validates the input and copies the field text into phone and
                // password, so it must run before onRequest reads them.
                if (verifyLogin()) {
                    onRequest(0);// 提交登录请求
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 发送网络登录请求
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Sends the values captured by the last successful verifyLogin call, under the keys
        // loginName and pwd.
        addParams("loginName", phone);
        addParams("pwd", password);
        MallRequest mallRequest = postJsonRequest(tag, AppHost.LOGIN);
        addRequest(mallRequest);
    }

    // 接收网络响应
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);

        if (isSuccess) {
            // A success whose data does not parse into a user ends here: nothing is saved and the
            // screen stays open.
            UserBean user = responseBean.parseDataToBean(UserBean.class);
            if (user == null)
                return;
            // Numeric fields are stored as their String.valueOf text, so every local value is a
            // string; isLogin "1" marks the session as logged in.
            LoginManager.saveLoginInfo(phone, password);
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
            showToast(R.string.login_success);
            // finish only schedules the close, so the intent extra can still be read below.
            finish();

            String isFirstLogin = getIntent().getStringExtra("isFirstLogin");
            // Only the exact text "true" triggers the refresh, and an absent or different value
            // skips it. The home fragment is found through MainActivity's static fragment manager
            // under the tag home.
            if (!StringUtils.isEmpty(isFirstLogin) && isFirstLogin.equals("true")) {
                MainActivity mainactivity = AppManager.getMainActivity();
                if (mainactivity != null) {
                    HomeFragment homeFragment = (HomeFragment) MainActivity.mFragmentManager.getFragmentByTag("home");
                    if (homeFragment != null) {
                        homeFragment.freshData();
                    }
                }
            }

        } else {
            showToast(msg);
        }
    }

    /*
     * 校验登录信息
     */
    private boolean verifyLogin() {
        boolean result = true;
        phone = et_login_phone.getText().toString();
        // Checks run in order and stop at the first failure, each with its own toast. The phone
        // needs at least 11 characters and must be accepted by StringUtils.isNumeric; "1380013800"
        // has 10 and fails the length check. Only a minimum length is enforced, so longer numbers
        // pass.
        if (TextUtils.isEmpty(phone)) {
            result = false;
            showToast("手机号不能为空值!");
        } else if (phone.length() < 11) {
            result = false;
            showToast("手机号不能小于11位!");
        } else if (!StringUtils.isNumeric(phone)) {
            result = false;
            showToast("输入的必须是数字!");
        } else {

            // The password is read only after the phone passes, and it must be 6 to 20 characters
            // inclusive: "abc12" fails and "abc123" passes.
            password = et_login_pwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                result = false;
                showToast("密码不能为空值!");
            } else if (password.length() < 6) {
                result = false;
                showToast("密码不能小于6位!");
            } else if (password.length() > 20) {
                result = false;
                showToast("密码不能大于20位!");
            }
        }
        return result;
    }

}
