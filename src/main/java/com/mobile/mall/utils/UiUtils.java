/*
 * Opens the main or login screen from a given activity with a plain explicit intent that carries
 * no extras or flags and does not finish the calling activity.
 */
package com.mobile.mall.utils;

import android.app.Activity;
import android.content.Intent;

import com.mobile.mall.activity.LoginActivity;
import com.mobile.mall.activity.MainActivity;

public class UiUtils {

    public static void goMain(Activity mActivity) {
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, MainActivity.class);
        mActivity.startActivity(mIntent);
    }

    public static void goLogin(Activity mActivity) {
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, LoginActivity.class);
        mActivity.startActivity(mIntent);
    }

}
