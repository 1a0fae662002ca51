/*
 * Base class for the app's fragments: it builds the view through four subclass hooks and sends
 * POST requests through its own VolleyManager. onCreateView inflates getLayoutId(), hides the soft
 * keyboard and prepares the loading dialog, then calls initView, initAction and initData in that
 * order. A request is built by postJsonRequest from the shared params map and handed to
 * addRequest. Its success or error callback closes the loading dialog before passing the outcome
 * to onRequestResponse, and onRequest shows the dialog through onRequestStart. onDestroy closes
 * the dialog and asks the VolleyManager to cancel requests under this fragment's own tag.
 */
package com.mobile.mall.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobile.mall.R;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.HttpErrorMsgManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.manager.VolleyManager;
import com.mobile.mall.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
	/**
	 * Class name plus identity hash, so two live instances of the same fragment class get
	 * different tags. It is the default request tag and the tag cancelled in onDestroy.
	 */
	private final String FRAGMENT_TAG = getClass().getName() + "@" + System.identityHashCode(this);
	private final VolleyManager mVolleyManager = new VolleyManager();
	/**
	 * One map passed to every request that postJsonRequest builds. Entries stay between requests
	 * until clearParams runs, so a key set for an earlier call is still present unless it is
	 * removed or overwritten.
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	/**
	 * Created in initProgressDialog during onCreateView and null before that, which showLoading
	 * and dismissLoading both check for.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * A single Toast reused by both showToast overloads, so a new message replaces the text of the
	 * current toast instead of stacking another one.
	 */
	private Toast toast;

	/**
	 * Set in onAttach; the loading dialog, toasts and error messages all use it, so those calls
	 * need the fragment to be attached first.
	 */
	protected Activity mActivity;
	protected FragmentCallBack IfragmentCallBack;

	/**
	 * 清空当前的请求参数
	 */
	public void clearParams() {
		// Call this before filling params for a new request, because postJsonRequest passes the
		// whole map to the request it builds.
		params.clear();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time when the host activity does not implement FragmentCallBack,
		// rethrowing with the activity named in the message.
		try {
			mActivity = activity;
			IfragmentCallBack = (FragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement FragmentCallBack");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		closeImm();
		// Must run before the subclass hooks, so that a request started from initView, initAction
		// or initData can show the dialog. Otherwise showLoading finds it null and shows nothing.
		initProgressDialog();
		initView(view, savedInstanceState);
		initAction();
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed first so it does not stay tied to a destroyed fragment. Only
		// requests under FRAGMENT_TAG are cancelled, so requests added with a custom tag are left
		// alone.
		dismissLoading();
		cancelRequestsByTag(FRAGMENT_TAG);
	}

	/**
	 * 关闭自动弹出软键盘
	 */
	public void closeImm() {
		// Changes the soft input mode of the whole host window, so it also affects any other
		// fragment in that activity.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 初始化loading控件
	 */
	public void initProgressDialog() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage(getResources().getString(R.string.http_loading));
		mProgressDialog.setIndeterminate(true);
		// Touching outside dismisses the dialog. No cancel listener is set, so the request itself
		// keeps running.
		mProgressDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示loading
	 */
	public void showLoading() {
		// Skips when the activity is finishing, when the dialog was not yet created, or when it is
		// already showing, so repeated calls leave a single dialog on screen.
		if (!mActivity.isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏loading
	 */
	public void dismissLoading() {
		// Does nothing when the dialog is absent or already hidden, so both onDestroy and each
		// response may call it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 添加请求,添加到RequestQueue中
	 */
	public void addRequest(Request<BaseResponseBean> request, String tag) {
		if (mVolleyManager != null) {
			// A null or empty tag falls back to FRAGMENT_TAG so the request is still cancelled in
			// onDestroy; for example, addRequest(r, "") queues r under FRAGMENT_TAG.
			mVolleyManager.addRequestQueue(request, TextUtils.isEmpty(tag) ? FRAGMENT_TAG : tag);
		}
	}

	public void addRequest(Request<BaseResponseBean> request) {
		addRequest(request, FRAGMENT_TAG);
	}

	/**
	 * 取消带有该tag标签的请求，如有则从RequestQueue中移除
	 */
	public void cancelRequestsByTag(String tag) {
		if (mVolleyManager != null) {
			mVolleyManager.cancelRequestsByTag(tag);
		}
	}

	public void addDefaultParams(Map<String, String> params) {
	};

	/**
	 * 添加请求参数
	 * 
	 * @param paramsName
	 * @param value
	 */
	public void addParams(String paramsName, String value) {
		// A repeated name overwrites the earlier value, since params is a HashMap.
		params.put(paramsName, value);
	}

	/**
	 * 设置Json请求
	 */
	public MallRequest postJsonRequest(int requestTag, String url) {
		// The path is appended to AppHost.BASE_URL, and both outcomes route through
		// onRequestResponseFilter. The request is only built here; it must still be passed to
		// addRequest to be sent.
		MallRequest jsonRequest = new MallRequest<ResponseBean>(Request.Method.POST, AppHost.BASE_URL + url, ResponseBean.class, params,
				getResponseListener(), getResponseErrorListener());
		// The numeric requestTag is separate from the string tag used for queueing and cancelling.
		jsonRequest.setRequestTag(requestTag);
		// 登录请求之外的请求都带上本地保存的Cookie
		if (!url.equals(AppHost.LOGIN)) {
			String cookie = LoginManager.getLocalInfo("Cookie");
			// No Cookie header is added when the stored value is empty by StringUtils.isEmpty.
			if (!StringUtils.isEmpty(cookie)) {
				jsonRequest.addHeader("Cookie", cookie);
			}
		}
		return jsonRequest;
	}

	/**
	 * 在发起请求之前重写该方法
	 * 
	 */
	public void onRequest(int requestTag) {
		// Only delegates to onRequestStart, so an override of onRequestStart that skips super
		// leaves the loading dialog hidden.
		onRequestStart(requestTag);
	}

	/**
	 * 在发起请求之前重写该方法, 里面添加别的拦截处理, 请注意!!! 完成后勿忘调用 super.onRequestStart(),该方法是重写
	 * {@link #onRequest}写的拦截
	 * 
	 */
	public void onRequestStart(int requestTag) {
		showLoading();
	}

	/**
	 * 在请求响应之后重写该方法写自定义的响应处理
	 * 
	 * @param isSuccess
	 * @param message
	 */
	public void onRequestResponse(boolean isSuccess, String message, ResponseBean responseBean) {
	}

	/**
	 * 请求正常响应回调
	 */
	private Response.Listener getResponseListener() {
		return new Response.Listener<ResponseBean>() {
			@Override
			public void onResponse(ResponseBean response) {
				// The success flag comes from the parsed bean, not from Volley, so a delivered
				// response can still report failure along with its bean.
				onRequestResponseFilter(response.isSuccess(), response.getErrorMsg(), response);
			}
		};
	}

	/**
	 * 请求错误响应回调
	 */
	private Response.ErrorListener getResponseErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors carry no bean, so responseBean is null here and onRequestResponse
				// overrides must null-check it. The message text comes from HttpErrorMsgManager.
				onRequestResponseFilter(false, HttpErrorMsgManager.getMessage(error, mActivity), null);
			}
		};
	}

	private void onRequestResponseFilter(boolean isSuccess, String message, ResponseBean responseBean) {
		// Dismissing before the subclass callback means an override that starts a follow-up
		// request and shows loading again is not closed straight after.
		dismissLoading();
		onRequestResponse(isSuccess, message, responseBean);
	}

	/**
	 * 输出Toast
	 */
	public void showToast(String msg) {
		if (toast == null) {
			// The application context keeps the cached Toast from holding on to the activity.
			toast = Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		// Gravity is reapplied on every call, centring both new and reused toasts.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 输出Toast
	 */
	public void showToast(int msg) {
		if (toast == null) {
			// Here msg is a string resource id that Toast resolves, so a number that is not a
			// valid resource id fails.
			toast = Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 返回Fragment布局ID
	 */
	abstract protected int getLayoutId();

	/**
	 * 初始化View
	 */
	abstract protected void initView(View view, Bundle savedInstanceState);

	/**
	 * 初始化事件
	 */
	abstract protected void initAction();

	/**
	 * 初始化数据
	 */
	abstract protected void initData();
}
