/*
 * Keeps the logged-in user in a static field and persists login details in the "user" preference
 * store. Each value is stored Base64-encoded from its UTF-8 bytes and decoded on read. isLogin
 * depends on the "isLogin" entry being "1". exitLogin clears memory and storage, rewrites the
 * known keys, closes the current and main activities, and restarts MainActivity.
 */
package com.mobile.mall.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.mall.MallApplication;
import com.mobile.mall.activity.LoginActivity;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.db.SharedPreManager;
import com.mobile.mall.utils.Base64;
import com.mobile.mall.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 登录、退出
 *
 */
public class LoginManager {

	public static final String LOGIN_USER = "user";
	public static final String KEY_ACCOUNT = "phone";// 用户名
	public static final String KEY_PASSWORD = "password";// 密码

	/**
	 * Memory-only copy; it is not restored from the stored entries here.
	 */
	private static UserBean user = null;

	public static void setLoginUser(UserBean u) {
		user = u;
	}

	public static UserBean getLoginUser() {
		return user;
	}

	/* 是否登录 */
	public static boolean isLogin() {
		boolean flag = false;
		String isLogin = getLocalInfo("isLogin");
		// Any value other than exactly "1", including a missing entry, counts as logged out.
		if (!StringUtils.isEmpty(isLogin) && "1".equals(isLogin)) {
			flag = true;
		}
		return flag;
	}

	// 跳转到登录界面
	public static void goLogin(Activity activity, Boolean goLogin) {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Passes a Boolean extra here, whereas goLoginByHome passes the string "true" under a
		// different key.
		intent.putExtra("goLogin", goLogin);
		activity.startActivity(intent);
		
	}

	// 跳转到登录界面
	public static void goLoginByHome(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isFirstLogin", "true");
		activity.startActivity(intent);
	}

	// 退出登陆
	public static void exitLogin(Activity activity) {
		// 清除内存中的登录用户
		setLoginUser(null);
		// 清除本地缓存的登录信息
		dropSharePreferenceDB();
		activity.finish();
		// finish 主页
		MainActivity mainActivity = AppManager.getMainActivity();
		if (mainActivity != null) {
			mainActivity.finish();
		}
		// These writes come after the store is dropped, so "isLogin" reads back as "0" and the
		// other keys read back as empty strings.
		saveLocalInfo("isLogin", "0");
		saveLocalInfo("memberId", "");
		saveLocalInfo(KEY_PASSWORD, "");
		saveLocalInfo("realName", "");
		saveLocalInfo("nickname", "");
		saveLocalInfo(KEY_ACCOUNT, "");
		saveLocalInfo("sex", "");
		saveLocalInfo("role", "");
		saveLocalInfo("born", "");
		saveLocalInfo("faceMarkUrl", "");
		saveLocalInfo("email", "");
		saveLocalInfo("memberStatus", "");
		saveLocalInfo("memo", "");
		saveLocalInfo("available_income", "");
		saveLocalInfo("incomeNum", "");
		saveLocalInfo("withDrawNum", "");
		saveLocalInfo("bindCusNum", "");
		
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity to the front and closes the activities above
		// it; the launch carries ExitLogin set to true.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ExitLogin", true);

		activity.startActivity(intent);

	}

	// 保存用户名和密码
	public static void saveLoginInfo(String phone, String password) {
		saveLocalInfo(KEY_ACCOUNT, phone);
		saveLocalInfo(KEY_PASSWORD, password);
	}

	public static void saveLocalInfo(String key, String info) {
		SharedPreManager sharedPreDB = new SharedPreManager(MallApplication.getInstance(),
				"user");
		try {
			// Empty or null input is stored as "" without encoding, and getLocalInfo passes ""
			// back unchanged.
			if (TextUtils.isEmpty(info)) {
				sharedPreDB.save(key, "");
			} else {
				sharedPreDB.save(key, Base64.encode(info.getBytes("UTF-8")));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static String getLocalInfo(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		SharedPreManager sharedPreDB = new SharedPreManager(MallApplication.getInstance(),
				"user");
		String eninfo = sharedPreDB.get(key);
		String info = eninfo;
		try {
			if (!TextUtils.isEmpty(eninfo)) {
				info = new String(Base64.decode(eninfo), "utf-8");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the charset fails while decoding, null is returned instead of the raw stored
			// value.
			info = null;
		}
		return info;
	}

	public static boolean getLocalInfo(String key, boolean defValue) {
		boolean result = defValue;
		try {
			String info = getLocalInfo(key);
			if (!TextUtils.isEmpty(info)) {
				// parseBoolean is true only for "true" in any case, so a stored "1" gives false,
				// not defValue. defValue is kept only when the entry is empty, and any exception
				// is swallowed.
				result = Boolean.parseBoolean(info);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static void dropSharePreferenceDB() {
		SharedPreManager sharedPreDB = new SharedPreManager(MallApplication.getInstance(),
				"user");
		if (sharedPreDB != null) {
			try {
				sharedPreDB.clearDB();
				sharedPreDB.deleteDB();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
