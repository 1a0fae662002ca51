/*
 * Shows the registration agreement page in a WebView. initView reads the page address from the
 * system property "mall.agreement.url", with a built-in fallback, and passes it to initWebView,
 * which configures the view and starts loading. The nested WebViewClient keeps every link tap
 * inside the same view. All the FragmentCallBack methods are empty.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.interfaces.FragmentCallBack;

public class AgreementActivity extends BaseActivity implements FragmentCallBack {

	private WebView mWebView;
	@Override
	public void initView() {
		awakenMainTitle(2);
    	hideMenu();
        setTitleText("\u793a\u4f8b\u5546\u57ce\u7528\u6237\u6ce8\u518c\u534f\u8bae");
        setView(R.layout.activity_agreement);
        mWebView = (WebView) findViewById(R.id.webAgreement);
        // Reading a system property lets the page address be changed at runtime without a rebuild;
        // the second argument applies when the property is unset.
        initWebView(System.getProperty("mall.agreement.url", "http://203.0.113.10:8103/static/global/wechat/registrationAgreement.html"), this);
	}

	@Override
	public void initAction() {
	}

	@Override
	public void initData() {
	}

	 @Override
	    public void awakePageTitle(int direct) {
			
		}

		@Override
		public void onRightBtnText(int direct) {
			
		}
		@Override
		public void onFragmentStatus(String status) {
			
		}
		@Override
		public void onFragmentInfoCallBack(String fromTag, String toTag, String data) {
			
		}
		@Override
		public void queryListSum(int totalSum) {
			
		}
		/**
		 * Must be called after mWebView is assigned in initView, because every step works on that
		 * field. It returns the same instance, and initView ignores the return value.
		 */
		@SuppressLint("SetJavaScriptEnabled") public WebView initWebView(String url, Context mContext) {

			 /** 1、设置网页进入界面，自动获得焦点 */
			 mWebView.setFocusable(true);
				
			 /** 2、获得焦点后，进行触摸事件 */
			 mWebView.setFocusableInTouchMode(true);
				
			 /** 3、设置不显示自带的横向滑动条 */
			 mWebView.setHorizontalScrollBarEnabled(false);
				
			 /** 4、设置不显示自带的竖向滑动条 */
			 mWebView.setVerticalScrollBarEnabled(false);
				
			 /** 5、获得WebView的设置对象 */
			 WebSettings mWebSettings = mWebView.getSettings();
			 // 使用软件渲染层
				
			 if (Build.VERSION.SDK_INT > 11) {
			 // LAYER_TYPE_SOFTWARE exists from API 11. Because the condition is strictly greater
			 // than 11, API 11 itself also keeps the default layer.
			 mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			 }
				
			 /** 6、 设置字符编码 */
			 mWebSettings.setDefaultTextEncodingName("UTF-8");
				
			 /** 7、 设置webview 支持JS脚本执行*/
			 mWebSettings.setJavaScriptEnabled(true);
				
			 /** 8、设置支持DOM 页面存储*/
			 mWebSettings.setDomStorageEnabled(true);
				
			 /** 9、 设置支持 在 webview 是否 能操纵文件*/
			 mWebSettings.setAllowFileAccess(true);
				
			 /** 10、 设置应用的 缓存 是否 应用*/
			 mWebSettings.setAppCacheEnabled(true);	
				
			 /** 11、 设置 缓存模式 */
			 mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				
			 /** 12、设置 webview 是否 主动调用 系统 windows.open() */
			 mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);	
				
			 /** 13、设置 网页的 缩放比例 是否合适 */
			 mWebSettings.setUseWideViewPort(true);
				
			 /** 14、设置是否支持 缩放效果 */
			 mWebSettings.setSupportZoom(false);
			 // Both zoom support and the built-in controls are turned off, so the wide viewport
			 // set above decides the page scale on its own.
			 mWebSettings.setBuiltInZoomControls(false);
				
				
			 /** 15、设置 背景颜色 */
			 mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				
			 /** 16、设置加载的路径 */
		
		
			 if (!TextUtils.isEmpty(url)) {
				 // A null or empty url skips loading and leaves the view blank.
				 mWebView.loadUrl(url);
			 }
		
			 /**17、进行加载的拦截处理 */
			 mWebView.setWebViewClient(new mWebViewClient());
				
			 return mWebView;
			}
			
			/**自定义WebViewClient 继承 WebViewClient，进行webview加载，拦截处理 */
			static class mWebViewClient extends WebViewClient {
		
			 public mWebViewClient() {
			 super();
			 }
		
			 @Override
			 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			 super.onPageStarted(view, url, favicon);
			 }
		
			 /**覆写此方法，设置继续加载 */
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Loads every link in this same WebView and returns true to claim it, so taps never
			 // hand off to an external browser.
			 view.loadUrl(url);
			 return true;
			 }
		
			 @Override
			 public void onPageFinished(WebView view, String url) {
			 super.onPageFinished(view, url);
			 }
		
			 /**
			  * Only delegates to the default handler, so a failed load shows whatever the WebView
			  * shows by default.
			  */
			 @Override
			 public void onReceivedError(WebView view, 
					 					   int errorCode,
									  String description, 
									  String failingUrl) {
			 super.onReceivedError(view,
					                errorCode,
							   description,
							   failingUrl);
			 }
		
			 @Override
			 public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			 return super.shouldOverrideKeyEvent(view, event);
			 }
}
	/**自定义 WebChromeClient 继承WebChromeClient */
		static class mWebChromeClient extends WebChromeClient {
	
		}
}
