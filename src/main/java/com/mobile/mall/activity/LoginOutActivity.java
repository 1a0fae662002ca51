/*
 * Settings screen with a logout row and a password-recovery row. A logout tap checks connectivity
 * first and, when connected, posts a request tagged 1 to the logout endpoint. The response handler
 * acts only on that tag, ending the session through LoginManager on success or showing the server
 * message otherwise. The recovery row opens the forgot-password screen and closes this one.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;

/**
 * 设置主页
 */
public class LoginOutActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRl_user_loginout;
    private RelativeLayout mRl_find_back_pwd;

    private Context mContext;

    @Override
    public void initView() {
        mContext = this;

        hideMenu();
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.my_app_setting));

        setView(R.layout.activity_login_out);

        mRl_user_loginout = (RelativeLayout) findViewById(R.id.rl_user_loginout);
        mRl_find_back_pwd = (RelativeLayout) findViewById(R.id.rl_find_back_pwd);
    }

    @Override
    public void initAction() {
        mRl_user_loginout.setOnClickListener(this);
        mRl_find_back_pwd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent mIntent;
        switch (v.getId()) {
            case R.id.rl_user_loginout:
                // Without a connection no request is made; only a toast is shown.
                boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
                if (isConnected) {
                    onRequest(1);
                } else {
                    showToast("当前无网络,请检查网络设置");
                }
                break;
            case R.id.rl_find_back_pwd:
                mIntent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(mIntent);
                // Because this screen closes, backing out of password recovery skips the settings
                // page.
                finish();
                break;
            default:
                break;
        }

    }

    // 发送网络请求
    public void onRequest(int tag) {
        // The base setup runs for every tag, but only tag 1 builds and queues the logout request.
        super.onRequest(tag);

        // 退出登录
        if (tag == 1) {
            // 设置请求
            MallRequest mall = postJsonRequest(tag, AppHost.LOGINOUT);
            addRequest(mall);
        }
    }

    // 网络请求响应
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);

        // A null response bean stops here, before its tag is read; the base handler has already
        // run.
        if (responseBean == null) {
            return;
        }
        // 退出登录请求
        if (responseBean.getResponseTag() == 1) {
            // Reached only for tag 1, the logout tag sent by onRequest, so responses with other
            // tags are ignored. On success, LoginManager.exitLogin receives this activity.
            if (isSuccess) {
                LoginManager.exitLogin(this);
            } else {
                showToast(msg);
            }
        }

    }

}
