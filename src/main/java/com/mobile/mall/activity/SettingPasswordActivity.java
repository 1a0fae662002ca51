/*
 * Takes a password typed twice during registration and registers it together with the phone number
 * and check code passed in the intent. If registration succeeds, it logs in at once with the same
 * credentials. A checked submit sends tag registerInt to REGISTER, and a successful response to
 * that sends tag loginInt to LOGIN. A parsed user then leads to saving the login details, memberId
 * and an isLogin flag, opening the main screen and finishing. The password fields are stored by
 * verifyPassword and reused by both requests, so a request may only follow a passing check.
 */
package com.mobile.mall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.UiUtils;

/**
 * 注册：设置登录密码，注册成功后自动登录
 * */
public class SettingPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_setting_pwd_first, et_setting_pwd_second;
	private Button mBtn_finish_setting_pwd;
	/**
	 * The two tag values route each response back to the register or login step.
	 */
	private int registerInt = 1;
	private int loginInt = 2;
	private String input_pwd1, input_pwd2, check_code, mobilephone;

	private LinearLayout mLl_my_left_return;

	@Override
	public void initView() {
		hideMenu();
		awakenMainTitle(3);
		setTitleText(getResources().getString(R.string.title_setting_password));
		setView(R.layout.activity_set_login_pwd);
		mBtn_finish_setting_pwd = (Button) findViewById(R.id.btn_finish_setting_pwd);
		et_setting_pwd_first = (EditText) findViewById(R.id.et_setting_pwd_first);
		et_setting_pwd_second = (EditText) findViewById(R.id.et_setting_pwd_second);
		mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
		// Both extras are read once here; a missing extra leaves the field null, and that value is
		// sent as it is.
		mobilephone = getIntent().getStringExtra("mobilePhone");
		check_code = getIntent().getStringExtra("check_code");

	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {
		mBtn_finish_setting_pwd.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish_setting_pwd:
			// A failed check has already shown a toast, so nothing is sent.
			if (verifyPassword()) {
				onRequest(registerInt);
			}
			break;
		case R.id.ll_my_left_return:
			finish();
			break;
		}

	}

	/**
	 * 验证密码相关信息
	 * */
	private boolean verifyPassword() {
		// Checks run in order and stop at the first failure; lengths from 6 to 20 pass. For
		// example, a 5-character entry shows the too-short toast, and "abcdef" against "abcdeg"
		// passes the length checks and reaches the mismatch toast.
		boolean isSuccess = false;
		input_pwd1 = et_setting_pwd_first.getText().toString();
		input_pwd2 = et_setting_pwd_second.getText().toString();
		if (StringUtils.isEmpty(input_pwd1) || StringUtils.isEmpty(input_pwd2)) {
			showToast("密码不能为空");
		} else if (input_pwd1.length() < 6 || input_pwd2.length() < 6) {
			showToast("密码不能小于6位");
		} else if (input_pwd1.length() > 20 || input_pwd2.length() > 20) {
			showToast("密码不能大于20位");
		} else if (!input_pwd1.equals(input_pwd2)) {
			showToast("两次输入的密码不一致");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	public void onRequest(int requestTag) {
		super.onRequest(requestTag);
		if (requestTag == registerInt) {
			addParams("phone", mobilephone);
			addParams("pwd", input_pwd1);
			// Both entries are sent, although they are known to be equal by this point.
			addParams("pwd1", input_pwd2);
			addParams("ack", check_code);
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.REGISTER);
			addRequest(mallRequest);
		} else if (requestTag == loginInt) {
			addParams("loginName", mobilephone);
			addParams("pwd", input_pwd1);
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.LOGIN);
			addRequest(mallRequest);
		}
	}

	@Override
	public void onRequestResponse(boolean success, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(success, msg, responseBean);
		if (responseBean != null) {
			System.out.println("223:"+responseBean.getResponseTag());
			System.out.println("223:"+responseBean.getData());
			System.out.println("223:"+responseBean.getStatus());
			if (responseBean.getResponseTag() == registerInt) {
				if (success) {
					showToast("注册成功,立即开始体验示例商城!");
					// Login is chained only from a successful register response, using the same
					// phone number and first password.
					onRequest(loginInt);
				} else {
					showToast(msg);
				}
			}

			if (responseBean.getResponseTag() == loginInt) {
				if (success) {
					UserBean user = responseBean.parseDataToBean(UserBean.class);
					// If the data does not parse to a user, nothing more happens and the activity
					// stays open without a toast.
					if (user != null) {
						// The phone number and password are saved before memberId and the isLogin
						// flag "1", and only then is the main screen opened.
						LoginManager.saveLoginInfo(mobilephone, input_pwd1);
						LoginManager.saveLocalInfo("memberId",
								user.getMemberId());
						LoginManager.saveLocalInfo("isLogin", "1");
						UiUtils.goMain(this);
						finish();
					}
				} else {
					showToast(msg);
				}
			}
		}

	}

}
