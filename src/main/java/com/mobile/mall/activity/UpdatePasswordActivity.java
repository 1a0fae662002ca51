/*
 * Changes the login password: verifyInput checks the old password and the two new entries. Only
 * when they pass and a network is connected does onRequest(1) post all three to
 * AppHost.UPDATE_LOGIN_PASSWORD. The tag 1 response shows a success toast and finishes, or shows
 * the returned message.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.utils.StringUtils;

/**
 * 修改登录密码
 */
public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/** 上下文 */
	private Context mContext;

	/** 旧密码 */
	private EditText mEt_my_old_pwd;
	/** 输入新密码 */
	private EditText mEt_input_pwd_first;
	/** 确认新密码 */
	private EditText mEt_input_pwd_second;
	/** 完成按钮 */
	private Button mBtn_finish_reset_pwd;
	/** 标题栏左侧的返回按钮 */
	private LinearLayout mLl_my_left_return;

	@Override
	public void initView() {
		mContext = this;

		hideMenu();
		awakenMainTitle(3);
		setTitleText(getResources().getString(R.string.base_title_updatepwd));
		setView(R.layout.activity_update_login_pwd);
		mBtn_finish_reset_pwd = (Button) findViewById(R.id.btn_finish_reset_pwd);
		mEt_my_old_pwd = (EditText) findViewById(R.id.et_my_old_pwd);

		mEt_input_pwd_first = (EditText) findViewById(R.id.et_input_pwd_first);

		mEt_input_pwd_second = (EditText) findViewById(R.id.et_input_pwd_second);
		mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {
		mBtn_finish_reset_pwd.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure with its toast: old password filled, first
	 * new entry filled and at least 6 characters, the same for the second, then equality. For
	 * example, a new "12345" fails on length, while "123456" with a confirmation of "123457" fails
	 * only on the mismatch.
	 */
	public boolean verifyInput() {
		boolean isVerify = false;
		String oldPwd = mEt_my_old_pwd.getText().toString();
		String newPwd1 = mEt_input_pwd_first.getText().toString();
		String newPwd2 = mEt_input_pwd_second.getText().toString();
		if (StringUtils.isEmpty(oldPwd)) {
			showToast("旧密码不能为空");
		} else if (StringUtils.isEmpty(newPwd1)) {
			showToast("新密码不能为空");
		} else if (newPwd1.length() < 6) {
			showToast("密码长度需大于或等于6位");
		} else if (StringUtils.isEmpty(newPwd2)) {
			showToast("密码不能输入空值");
		} else if (newPwd2.length() < 6) {
			showToast("密码长度需大于或等于6位");
		} else if (!newPwd1.equals(newPwd2)) {
			showToast("两次输入的密码不一致");
		} else {
			isVerify = true;
		}
		return isVerify;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish_reset_pwd:
			if (verifyInput()) {
				boolean isConnected = CheckNetConnection
						.IsNetWorkConnected(mContext);
				if (isConnected) {
					onRequest(1);

				} else {
					showToast("当前无网络,请检查网络设置");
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
		// 1: 修改密码
		if (tag == 1) {
			// Both new entries are sent, though verifyInput has already required them to be equal.
			addParams("oldPwd", mEt_my_old_pwd.getText().toString());
			addParams("newPwd", mEt_input_pwd_first.getText().toString());
			addParams("newPwd2", mEt_input_pwd_second.getText().toString());
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.UPDATE_LOGIN_PASSWORD);
			addRequest(mallRequest);
		}
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (responseBean != null) {
			if (responseBean.getResponseTag() == 1) {
				// On success the screen closes after the toast; on failure the fields keep their
				// input for another try.
				if (isSuccess) {
					showToast("修改密码成功");
					finish();
				} else {
					showToast(msg);
				}
			}
		}
	}
}
