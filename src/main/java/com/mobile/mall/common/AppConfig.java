/*
 * Holds app-wide constants and a process-wide singleton that persists string key/value pairs in a
 * Properties file in the app's private storage. get() reads the whole file into a new Properties,
 * get(key) looks one key up in it, and set(key, value) reads the file, changes one entry and
 * writes the full set back through setProps. getAppConfig must come first, because the instance
 * methods use the Context it stored.
 */
package com.mobile.mall.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
	/*************************** 微信配置开始 ************************/
	public static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";
	/*************************** 微信配置结束 ************************/

	public static final String ALI_PIC_ADDRESS = "http://img-resource.example/";

	public static final String IMG_360 = "!360";
	public static final String IMG_800 = "!800";
	/**
	 * Concatenations of compile-time constants are constants too, so javac inlines these values
	 * into callers; changing ALI_PIC_ADDRESS needs those callers recompiled.
	 */
	public static final String IMG_DETAIL = ALI_PIC_ADDRESS + "product/detail_images/";
	public static final String IMG_MAIN = ALI_PIC_ADDRESS + "product/main_images/";
	public static final String IMG_RULE = "!product_detail_images_rule";

	public static final String MAP = "map";
	public static final String FIRST_TIME = "first_join";
	public static final String IS_ORDERLISTCOMEBACK = "isOrderListComeBack";


	//客服电话
	public static final String PHONE = "4000000000";

	public static final String SET_COOKIE = "Set-Cookie";
	public static final String REPLACE_STR = "; Path=/emall/; HttpOnly";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String WWW_FORM = "application/x-www-form-urlencoded";
	public static final String JSONREQ = "jsonReq=";

	//购物车底部显示参数
	public static final String CART_INDEX = "cart_index";
	public static final int ORDER_DETAIL_RETURN = 1; // 从订单详情页点击返回给出去时的参数
	public static final int ORDER_DETAIL_FULL = 2; // 从订单详情页点击面包屑以及购物袋给出去时的参数
	public static final int ORDER_DETAIL_INVOICE = 3; 
		
	public static final String ZHIFUBAO_SUCC = "9000";
	public static final String ZHIFUBAO_LOADING = "8000";
	

	//判断是否用预存款
	public static final String  notUseCerdit = "0";
	public static final String  useCerdit = "1";

	//银联带过来的返回码
	public static final String UNIONPAY_TAG = "unionpayApp";
	//支付宝带过来的tag
	public static final String ZHIFUBAO_TAG = "alipayApp";
	//微信带过来的tag
	public static final String WEIXIN_TAG = "weixinApp";
	
	public static final String BALANCE_TAG = "balance";


	public static final String ORDER_TO_ADDRESS = "order_to_address";
	public static final String ORDER_TO_INVOICE = "order_to_invoice";
	public static final String ORDER_TO_TAG = "1";

	//修改地址详情下拉
	public static final String CHILDRENLIST = "childrenList";


	//添加地址的时候给出去的addressId
	public static final String ADDRESSID = "addressId";

	public static final Boolean IS_DEBUG = false;


	private static final String APP_CONFIG = "mall_config";
	private Context mContext;
	private static AppConfig appConfig;
	/**
	 * Creates the instance on the first call and keeps that call's Context; later calls return the
	 * same instance and ignore their argument.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}
	public String get(String key) {
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}
	public void set(String key, String value) {
		// get() always returns a Properties object, so a missing or unreadable file starts from an
		// empty set and the first set writes a file holding just this key.
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// getDir creates the directory if needed, with Android's app_ prefix on its name; the
			// file inside is also named mall_config.
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator+APP_CONFIG);
			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				// When the file does not exist yet fis is still null, so close throws
				// NullPointerException, which the empty catch absorbs; the caller then gets an
				// empty Properties.
				fis.close();
			} catch (Exception e){}
		}
		return props;
	}
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			// store rewrites the whole file from p, so any key not in p is lost; a null comment
			// still leaves the timestamp line that Properties.store always writes.
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e){}
		}
	}
}
