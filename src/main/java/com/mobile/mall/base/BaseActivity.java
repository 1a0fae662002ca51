/*
 * Base screen for the app's activities: it installs a shared layout with a configurable title bar
 * and a content frame, then calls the subclass's initView, initAction and initData in that order.
 * It wraps Volley networking: a subclass fills a shared parameter map, builds a POST request with
 * postJsonRequest, queues it with addRequest, and receives the outcome in onRequestResponse once
 * the loading dialog is dismissed. Requests queued under the default per-instance tag are
 * cancelled in onDestroy. Title-bar helpers toggle single controls, and awakenMainTitle applies
 * one of four preset styles.
 */
package com.mobile.mall.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobile.mall.R;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.HttpErrorMsgManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.manager.VolleyManager;
import com.mobile.mall.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InlinedApi")
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

    /**
     * 当前界面的TAG,用作默认的请求标记
     */
    private final String ACTIVITY_TAG = this.getClass().getName() + "@" + System.identityHashCode(this);

    private Context mContext;

    /**
     * 标题栏相关控件
     */
    protected RelativeLayout mRl_base_title;// 标题栏
    private LinearLayout mLl_base_menu;// 菜单
    private LinearLayout mLl_my_left_return;// 返回
    private ImageView mImg_title_logo;// log
    protected TextView mTv_title_content;// 标题文本内容
    private LinearLayout mll_title_search;// 搜索框
    private ImageView mImg_title_call;// 电话
    protected ImageView mImg_title_add,// 添加发布
            mImg_my_right_set;// 设置
    protected LinearLayout mLl_my_right_setting;
    private LinearLayout mLl_release_msg;
    protected TextView tv_textbtn_right;

    private ImageButton imgbtn_title_back;// 返回键

    protected LinearLayout mLl_base_root;// 整体
    private FrameLayout mFrameLayout;// 界面内容

    /**
     * Becomes true once onDestroy runs and is never reset.
     */
    public boolean isDestoryed = false;

    //////////////////volley封装///////////

    private final VolleyManager mVolleyManager = new VolleyManager();

    /**
     * 请求参数
     */
    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * 得到当前请求参数的字符串。此方法一般用于调试。
     * @return
     */
    public String getParamsString(){
        // Shows the parameters accumulated so far, which is what the next built request will be
        // given.
        return params.toString();
    }

    /**
     * 加载框
     */
    private ProgressDialog mProgressDialog = null;
    private Toast toast;// 提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        // The base layout holds the title bar and an empty content frame; subclasses place their
        // own layout through setView, not setContentView.
        this.setContentView(R.layout.activity_base);
        mContext = this;
        mLl_base_root = (LinearLayout) findViewById(R.id.ll_base_root);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_base_content);

        // Base views and the dialog exist before initView runs, so subclass init methods may call
        // the title helpers and showLoading.
        findBaseViews();
        initProgressDialog();
        initView();
        initAction();
        initData();
        // Pairs with the AppManager call in finish.
        AppManager.getAppManager().addActivity(this);
    }

    /*
     * 找到基本控件
     */
    public void findBaseViews() {
        mRl_base_title = (RelativeLayout) findViewById(R.id.rl_base_title);
        mLl_base_menu = (LinearLayout) findViewById(R.id.ll_base_menu);// 菜单

        mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
        // Back clicks go to this activity's onClick; the right text button is routed there too,
        // but the base switch has no case for it, so a subclass override must handle it.
        mLl_my_left_return.setOnClickListener(this);
        mImg_title_logo = (ImageView) findViewById(R.id.img_title_logo);
        mTv_title_content = (TextView) findViewById(R.id.tv_title_content);
        mll_title_search = (LinearLayout) findViewById(R.id.tv_title_search);
        mImg_title_call = (ImageView) findViewById(R.id.img_title_call);
        mImg_title_add = (ImageView) findViewById(R.id.img_title_add);
        mImg_my_right_set = (ImageView) findViewById(R.id.img_my_right_set);
        mLl_my_right_setting = (LinearLayout) findViewById(R.id.ll_my_right_setting);
        mLl_release_msg = (LinearLayout) findViewById(R.id.ll_release_msg);
        tv_textbtn_right= (TextView) findViewById(R.id.tv_textbtn_right);
        tv_textbtn_right.setOnClickListener(this);

        mImg_title_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goCall();
            }
        });
    }

    /**
     * 跳转打电话
     */
    public void goCall() {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + AppConfig.PHONE));
        startActivity(intent);
    }

    /**
     * 设置内容布局
     */
    public void setView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped; each
        // call adds one more child to the frame.
        mFrameLayout.addView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * 设置界面标题
     * @param title
     */
    public void setTitleText(String title){
        // A null title keeps the current text; an empty string clears it.
        if(title != null){
            mTv_title_content.setText(title);
        }
    }
    /**
     * 右边按钮显示
     * @param title
     */
    public void showRightTextBtn(String title){
        // A title StringUtils treats as empty leaves the button unchanged, possibly still hidden.
        if(!StringUtils.isEmpty(title)){
            tv_textbtn_right.setVisibility(View.VISIBLE);
            tv_textbtn_right.setText(title);
        }
    }
    /**
     * 右边按钮隐藏
     */
    public void hideRightTextBtn(){
        tv_textbtn_right.setVisibility(View.GONE);
    }

    /**
     * 加载框初始化
     */
    public void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getResources().getString(
                R.string.http_loading));
        mProgressDialog.setIndeterminate(true);
        // Touching outside cancels the dialog but not the request, so the response still arrives
        // and dismissLoading then finds nothing showing.
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示加载框
     */
    public void showLoading() {

        // Showing a dialog on a finishing activity can throw a window error, so it is skipped.
        if(!isFinishing()){
            // A dialog already showing is left alone, so overlapping requests share one dialog and
            // the first response to arrive closes it.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * @param request 请求
     * @param tag 请求标记
     */
    public void addRequest(Request<BaseResponseBean> request, String tag){
        if(mVolleyManager != null){
            // A null or empty tag falls back to the per-instance tag, which is the one onDestroy
            // cancels.
            mVolleyManager.addRequestQueue(request, TextUtils.isEmpty(tag) ? ACTIVITY_TAG: tag);
        }
    }

    /**
     * 重设搜索框的宽度
     * @param width
     */
    public void setSearchWidth(int width){
        ViewGroup.LayoutParams params=mll_title_search.getLayoutParams();
        // Height fills the title bar; width is in pixels, as computed in awakenMainTitle.
        params.height= WindowManager.LayoutParams.MATCH_PARENT;
        params.width=width;
        mll_title_search.setLayoutParams(params);
    }


    /**
     * @param request 请求,默认使用当前Activity名字作为请求标记tag
     */
    public void addRequest(Request<BaseResponseBean> request){
        addRequest(request, ACTIVITY_TAG);
    }

    /**
     * 根据标记tag取消请求
     * @param tag
     */
    public void cancelRequestsByTag(String tag){
        if(mVolleyManager != null){
            // Only requests queued under exactly this tag are affected; requests added with
            // another tag survive onDestroy.
            mVolleyManager.cancelRequestsByTag(tag);
        }
    }

    /**
     * 添加默认的请求参数
     * @param params
     */
    public void addDefaultParams(Map<String, String> params){
    }

    /**
     * 添加请求参数
     * @param key
     * @param value
     */
    public void addParams(String key, String value){
        // Parameters accumulate across calls and are not cleared after a request is built, so
        // clearParams is needed before preparing a different request.
        params.put(key,value);
    }

    /**
     * 清除请求参数
     */
    public void clearParams(){
        params.clear();
    }


    /**
     * 请求 http post
     * @param tag 请求标记，用于定位请求
     * @param tranCode 请求类型,如:login.json
     * @return
     */
    public MallRequest postJsonRequest(int tag, String tranCode){//使用封装了的volley
        // The URL is BASE_URL followed by tranCode, such as login.json. The shared params map and
        // the base listeners are handed to the request, so its results flow through
        // onRequestResponseFilter.
        MallRequest jsonRequest = new MallRequest<ResponseBean>(Request.Method.POST, AppHost.BASE_URL
                + tranCode, ResponseBean.class, params, getResponseListener(), getResponseErrorListener());
        jsonRequest.setRequestTag(tag);
        // Every request except the login call carries the stored cookie; an empty stored cookie
        // adds no header.
        if(!tranCode.equals(AppHost.LOGIN)){
            String cookie = LoginManager.getLocalInfo("Cookie");
            if(!StringUtils.isEmpty(cookie)){
                jsonRequest.addHeader("Cookie", cookie);
            }
        }

        return jsonRequest;
    }

    /**
     * 请求 http post
     * @param tag 请求标记，用于定位请求
     * @param tranCode 完整的请求地址
     * @return
     */
    public MallRequest postJsonRequestByTest(int tag, String tranCode){//使用封装了的volley
        // Same as postJsonRequest, except tranCode is already the full URL, so the login check
        // compares that full string against AppHost.LOGIN.
        MallRequest jsonRequest = new MallRequest<ResponseBean>(Request.Method.POST,tranCode, ResponseBean.class, params, getResponseListener(), getResponseErrorListener());
        jsonRequest.setRequestTag(tag);
        if(!tranCode.equals(AppHost.LOGIN)){
            String cookie = LoginManager.getLocalInfo("Cookie");
            if(!StringUtils.isEmpty(cookie)){
                jsonRequest.addHeader("Cookie", cookie);
            }
        }

        return jsonRequest;
    }
    
    
    /**
     * 在调用postJsonRequest前，调用此方法。
     * @param tag 请求标记，用于定位请求
     */
    public void onRequest(int tag){
        // Only forwards to onRequestStart; neither method queues anything, so addRequest is still
        // needed to send.
        onRequestStart(tag);
    }

    /**
     * 请求开始前，子类可以调用此方法。
     * @param tag 请求标记，用于定位请求
     */
    public void onRequestStart(int tag){
        // Hides the soft keyboard and shows the shared loading dialog before the request goes out.
        closeImm();
        showLoading();
    }

    /**
     * 请求结果后（成功或失败）
     * @param isSuccess 请求是否成功
     * @param msg 请求的提示语，如：上传图片成功，请求数据成功。
     * @param responseBean 返回数据
     */
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean){

    }

    /**
     * Request请求响应监听器，子类不用理会
     */
    private Response.Listener getResponseListener(){
        return new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                // Success and message come from the parsed body, so a request that reached the
                // server can still report failure.
                onRequestResponseFilter(response.isSuccess(),response.getErrorMsg(), response);
            }
        };
    }

    /**
     * Request请求错误监听器,子类不用理会
     * @return
     */
    private Response.ErrorListener getResponseErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures arrive with a null bean, so an onRequestResponse
                // override must check isSuccess before reading it.
                onRequestResponseFilter(false, HttpErrorMsgManager.getMessage(error, mContext), null);
            }
        };
    }

    /**
     * 请求结果后（成功或失败）,子类不用理会
     * @param isSuccess 请求是否成功
     * @param msg 请求的提示语，如：上传图片成功，请求数据成功。
     * @param responseBean 返回数据
     */
    private void onRequestResponseFilter(boolean isSuccess, String msg, ResponseBean responseBean){
        // Dismissing first means the hook runs with the dialog closed and can start another
        // request's dialog.
        dismissLoading();
        onRequestResponse(isSuccess, msg, responseBean);
    }

    /**
     * 显示短Toast提示语
     */
    public void showToast(String msg) {
        // One Toast is created lazily and reused by all three show methods, so a new message
        // updates the toast on screen instead of stacking another.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示长Toast提示语
     */
    public void showToastInLong(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg,
                    Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示短Toast提示语，资源Id
     */
    public void showToast(int resId) {
        if (toast == null) {
            // Same reuse as the text versions, with the message taken from a string resource.
            toast = Toast.makeText(getApplicationContext(), resId,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, pairing with the addActivity call made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 设置布局，子类实现
     */
    public abstract void initView();

    /**
     * 实现点击事件的方法。子类实现
     */
    public abstract void initAction();

    /**
     * 功能、数据相关处理方法。子类实现
     */
    public abstract void initData();

    /**
     * 显示标题栏
     */
    public void showTitle() {
        mRl_base_title.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        mRl_base_title.setVisibility(View.GONE);
    }

    /**
     * 显示菜单
     */
    public void showMenu() {
        mLl_base_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        mLl_base_menu.setVisibility(View.GONE);
    }

    /**
     * 隐藏log
     */
    public void hideLogo() {
        mImg_title_logo.setVisibility(View.GONE);
    }

    /**
     * 隐藏电话
     */
    public void hideCall() {
        mImg_title_call.setVisibility(View.GONE);
    }

    /**
     * 显示发布图标
     */
    public void showAddIcon() {
        mImg_title_add.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏发布图标
     */
    public void hideAddIcon() {
        mImg_title_add.setVisibility(View.GONE);
    }

    /**
     * 显示设置图标
     */
    public void showSettingIcon() {
        mImg_my_right_set.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏设置图标
     */
    public void hideSettingIcon() {
        mImg_my_right_set.setVisibility(View.GONE);
    }

    /**
     * 显示设置模块
     */
    public void showSettingModule() {
        mLl_my_right_setting.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏设置模块
     */
    public void hideSettingModule() {
        mLl_my_right_setting.setVisibility(View.GONE);
    }

    /**
     * 显示发布信息
     */
    public void showReleaseMsg() {
        mLl_release_msg.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏发布信息
     */
    public void hideReleaseMsg() {
        mLl_release_msg.setVisibility(View.GONE);
    }

    /*
     * 隐藏返回按钮
	 */
    public void hideBackBtn() {
        mLl_my_left_return.setVisibility(View.GONE);
    }
    /**
     * 设置搜索
     */
    public void showSearch() {
        mll_title_search.setVisibility(View.VISIBLE);
    }

    /**
     * 根据类型设置标题栏的样式
     *
     * @param viewTag 标题栏类型
     */
    public void awakenMainTitle(int viewTag) {

        // 搜索框宽度为屏幕宽度的60%
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The search box gets 60% of the reported screen width; for example 1080 px gives 648, and
        // the cast truncates any fraction.
        int screenWidth = (int)(display.getWidth()*0.6);
        setSearchWidth(screenWidth);

        // Every control is hidden first so each style starts from the same state; a tag outside 1
        // to 4 leaves the whole title bar hidden.
        mRl_base_title.setVisibility(View.GONE);
        mLl_base_menu.setVisibility(View.GONE);// 菜单
        mLl_my_left_return.setVisibility(View.GONE);
        mImg_title_logo.setVisibility(View.GONE);
        mTv_title_content.setVisibility(View.GONE);
        mll_title_search.setVisibility(View.GONE);
        mImg_title_call.setVisibility(View.GONE);
        mLl_my_right_setting.setVisibility(View.GONE);
        mLl_release_msg.setVisibility(View.GONE);
        mImg_title_add.setVisibility(View.GONE);
        tv_textbtn_right.setVisibility(View.GONE);

        switch (viewTag) {
            case 1: // 橙色背景：LOG、搜索框、电话

                // The root gets the same color as the title bar so the area around the bar matches
                // it.
                mLl_base_root.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_main_bg_orange));
                mRl_base_title.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_main_bg_orange));
//			显示标题部分
                mRl_base_title.setVisibility(View.VISIBLE);
//			显示LOG
                mImg_title_logo.setVisibility(View.VISIBLE);
//			显示搜索框
                mll_title_search.setVisibility(View.VISIBLE);
//			显示电话
                mImg_title_call.setVisibility(View.VISIBLE);

                break;

            case 2: // 橙色背景：返回、白色标题

                mLl_base_root.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_main_bg_orange));
                mRl_base_title.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_main_bg_orange));
//			显示标题部分
                mRl_base_title.setVisibility(View.VISIBLE);
//			显示返回
                mLl_my_left_return.setVisibility(View.VISIBLE);
//			显示标题
                mTv_title_content.setVisibility(View.VISIBLE);
                mTv_title_content.setTextColor(mContext.getResources()
                        .getColor(
                                R.color.white));
                break;

            case 3: // 登录样式：黑色背景、返回、橙色标题

                mLl_base_root.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_login_bg_black));
                mRl_base_title.setBackgroundColor(mContext.getResources().getColor(
                        R.color.title_login_bg_black));
//			显示标题部分
                mRl_base_title.setVisibility(View.VISIBLE);
//			显示返回
                mLl_my_left_return.setVisibility(View.VISIBLE);
//			显示标题
                mTv_title_content.setVisibility(View.VISIBLE);
                mTv_title_content.setTextColor(mContext.getResources()
                        .getColor(
                                R.color.title_login_text_orange));
                break;

            case 4: // 透明标题栏：白色标题，无返回
//			设置主背景
                mLl_base_root.setBackgroundResource(R.drawable.bg_my_orange_red);
                mRl_base_title.setBackgroundColor(mContext.getResources().getColor(
                        R.color.transparent));
//			显示标题部分
                mRl_base_title.setVisibility(View.VISIBLE);
//			隐藏返回
                mLl_my_left_return.setVisibility(View.GONE);
//			显示标题
                mTv_title_content.setVisibility(View.VISIBLE);
                mTv_title_content.setTextColor(mContext.getResources()
                        .getColor(
                                R.color.white));
                break;

            default:
                break;
        }

    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back control is handled here; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.ll_my_left_return:
                finish();

                break;
        }
    }

    /*
     * 隐藏软键盘
     */
    public void closeImm() {
        // Changes the window's soft input mode to hidden rather than dismissing the keyboard
        // through the input method manager.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here stops it outliving the activity's window.
        isDestoryed = true;
        dismissLoading();
        // Cancels only requests queued under the default per-instance tag.
        cancelRequestsByTag(ACTIVITY_TAG);
    }

}
