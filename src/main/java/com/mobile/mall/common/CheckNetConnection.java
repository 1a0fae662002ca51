/*
 * Reports whether the device has a usable connection. Wi-Fi counts when the active network is
 * connected, and mobile data counts only when not roaming. Neither counts when there is no active
 * network or the background-data setting is off.
 */
package com.mobile.mall.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CheckNetConnection {
	// 判断是否有网络，并且判断是否允许后台使用数据
	public static boolean IsNetWorkConnected(Context context) {
		boolean mobileConn = false;
		boolean wifiConn = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();// 得到当前活动网络信息

		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
			Log.i("network001", "没有网络连接！");
		} else {
			int netType = info.getType();// 得到网络类型

			// Any other network type leaves both flags false, so the method returns false for it.
			if (netType == ConnectivityManager.TYPE_WIFI) {
				Log.i("network001", "您连接的是WIFI网络！");
				wifiConn = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				// 漫游时不使用数据网络
				if (!mTelephony.isNetworkRoaming()) {
					Log.i("network001", "您连接的是数据网络！");
					mobileConn = info.isConnected();
				}
			}
		}
		return (mobileConn || wifiConn);
	}

}
