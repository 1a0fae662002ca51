/*
 * Shows a static About Us screen: initView hides the menu, calls awakenMainTitle(2), sets the
 * title from a string resource and inflates the layout, with no actions or data.
 */
package com.mobile.mall.activity;

import android.content.Context;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;

/**
 * @desc 关于我们
 */
public class AboutUsActivity extends BaseActivity{

    private Context mContext;

    @Override
    public void initView() {
        mContext = this;
        hideMenu();
        awakenMainTitle(2);
        setTitleText(getResources().getString(R.string.my_app_about_us));
        setView(R.layout.activity_about_us);
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initData() {

    }
}
