/*
 * Shows the signed-in member's profile page: nickname, head photo, three account figures and rows
 * leading to order lists and account screens. onResume fills the views from values cached through
 * LoginManager, while initView sends a member-info request (tag 1) whose response refreshes both
 * the views and that cache. Every row's click goes through one onClick: order rows open
 * OrderListAcitvity with a position from 0 to 5, and the logout row sends a tag 2 request only
 * when the network is connected. The tag number passed to onRequest is what ties each request to
 * its branch in onRequestResponse.
 */
package com.mobile.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.AboutUsActivity;
import com.mobile.mall.activity.AddressManagerActivity;
import com.mobile.mall.activity.CollectGoodsActivity;
import com.mobile.mall.activity.InvoiceManagerActivity;
import com.mobile.mall.activity.MyIncomeActivity;
import com.mobile.mall.activity.OrderListAcitvity;
import com.mobile.mall.activity.UserInfoActivity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.StringUtils;

//我的
public class MyFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * These view fields are set only in initView; initAction, onResume and onRequestResponse
     * dereference them, so they must run after initView or they throw NullPointerException.
     */
    private RelativeLayout mRl_user_info;
    private RelativeLayout mRl_address_manager;
    private RelativeLayout mRl_invoice_manager;
    private RelativeLayout mRl_my_collection;
    /**
     * The hosting activity, captured in initView and used as the context for intents, the network
     * check and image loading.
     */
    private Context mContext;
    private TextView mTv_my_nickname;
    private ImageView mImg_my_head_photo;
    private RelativeLayout mRl_about_ourself;
    private RelativeLayout mRl_exit_login;
    private LinearLayout mLl_wait_payss;
    private LinearLayout mLl_to_be_shippedss;
    private LinearLayout mLl_receipt_of_goodss;
    private LinearLayout mLl_to_be_evaluatedss;
    private LinearLayout mLl_return_the_productss;
    private RelativeLayout mLl_all_order;
    private TextView mTv_jifen_num;
    private TextView mTv_rebate_num;
    private TextView mTv_balance_num;
    private RelativeLayout mRl_my_income;
    private Boolean isFirstGoLogin=true;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mContext=getActivity();
        // Passes 4 to the callback held by the base class before any views are bound.
        IfragmentCallBack.awakePageTitle(4);
        mRl_user_info = (RelativeLayout) view.findViewById(R.id.ll_user_information);
        mRl_address_manager = (RelativeLayout) view.findViewById(R.id.ll_address_manager);
        mRl_invoice_manager = (RelativeLayout) view.findViewById(R.id.ll_invoice_manager);
        mRl_my_collection = (RelativeLayout) view.findViewById(R.id.ll_my_collection);
        mRl_exit_login= (RelativeLayout) view.findViewById(R.id.rl_exit_login);
        mRl_my_income= (RelativeLayout) view.findViewById(R.id.rl_my_income);
        mImg_my_head_photo= (ImageView) view.findViewById(R.id.img_my_head_photo);
        mTv_my_nickname= (TextView) view.findViewById(R.id.tv_my_nickname);
        mRl_about_ourself= (RelativeLayout) view.findViewById(R.id.rl_about_ourself);
        mLl_wait_payss= (LinearLayout) view.findViewById(R.id.ll_wait_payss);
        mLl_to_be_shippedss= (LinearLayout) view.findViewById(R.id.ll_to_be_shippedss);
        mLl_receipt_of_goodss= (LinearLayout) view.findViewById(R.id.ll_receipt_of_goodss);
        mLl_to_be_evaluatedss= (LinearLayout) view.findViewById(R.id.ll_to_be_evaluatedss);
        mLl_return_the_productss= (LinearLayout) view.findViewById(R.id.ll_return_the_productss);
        mLl_all_order= (RelativeLayout) view.findViewById(R.id.ll_all_order);
        mTv_jifen_num= (TextView) view.findViewById(R.id.tv_jifen_num);
        mTv_rebate_num= (TextView) view.findViewById(R.id.tv_rebate_num);
        mTv_balance_num= (TextView) view.findViewById(R.id.tv_balance_num);
        // Fetches member info as soon as the views are bound, so the response handler has views to
        // write into; freshData repeats this same call.
        onRequest(1);
    }
    /**
     * The "pos" extra selects which order list opens; onClick passes 0 to 5, e.g. the
     * to-be-shipped row passes 2.
     */
    public void goOrderList(int pos){
        Intent mIntent=new Intent();
        mIntent.setClass(getActivity(), OrderListAcitvity.class);
        mIntent.putExtra("pos",pos);
        startActivity(mIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These keys are the ones onRequestResponse saves, so until the first tag 1 response ever
        // succeeds they are empty and the views keep their layout defaults; afterwards a resume
        // can show the last cached values before a fresh response replaces them.
        String nickname= LoginManager.getLocalInfo("nickname");
        String faceMarkUrl=LoginManager.getLocalInfo("faceMarkUrl");
        String jifen_num=LoginManager.getLocalInfo("jifen_num");
        String rebate_num=LoginManager.getLocalInfo("rebate_num");
        String balance_num=LoginManager.getLocalInfo("balance_num");
        // Only the nickname has a fallback text; the three figures below are left unchanged when
        // their cache entry is empty.
        if(!StringUtils.isEmpty(nickname)){
            mTv_my_nickname.setText(nickname);
        }else {
            mTv_my_nickname.setText("我的昵称");
        }
        if(!StringUtils.isEmpty(faceMarkUrl)){
            // The cached value is appended to a fixed image host prefix, so it must be a relative
            // path; a full URL stored here would end up with the prefix in front of it.
            GlideUtils.loadWithBitmap(mContext, "http://images.example/" + faceMarkUrl, mImg_my_head_photo);
        }
        if(!StringUtils.isEmpty(jifen_num)){
            mTv_jifen_num.setText(jifen_num);
        }
        if(!StringUtils.isEmpty(rebate_num)){
            mTv_rebate_num.setText(rebate_num);
        }
        if(!StringUtils.isEmpty(balance_num)){
            mTv_balance_num.setText(balance_num);
        }

    }

    /**
     * The layout returned here must contain every id that initView looks up, since each lookup
     * result is cast and used without a null check.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Left empty; the first data load happens in initView through onRequest(1).
     */
    @Override
    protected void initData() {

    }

    /**
     * Registers this fragment as the listener for all thirteen rows; a row not registered here
     * never reaches onClick.
     */
    @Override
    protected void initAction() {
        mRl_user_info.setOnClickListener(this);
        mRl_address_manager.setOnClickListener(this);
        mRl_invoice_manager.setOnClickListener(this);
        mRl_my_collection.setOnClickListener(this);
        mLl_all_order.setOnClickListener(this);
        mLl_wait_payss.setOnClickListener(this);
        mLl_to_be_shippedss.setOnClickListener(this);
        mLl_receipt_of_goodss.setOnClickListener(this);
        mLl_to_be_evaluatedss.setOnClickListener(this);
        mLl_return_the_productss.setOnClickListener(this);
        mRl_about_ourself.setOnClickListener(this);
        mRl_exit_login.setOnClickListener(this);
        mRl_my_income.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

       Intent mIntent=new Intent( );

        // Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            // The order rows map in layout order to positions 0 (all) through 5 (returns and
            // exchanges).
            case R.id.ll_all_order://全部订单
                goOrderList(0);
                break;
            case R.id.ll_wait_payss://待付款
                goOrderList(1);
                break;
            case R.id.ll_to_be_shippedss://待发货
                goOrderList(2);
                break;
            case R.id.ll_receipt_of_goodss://待收货
                goOrderList(3);
                break;
            case R.id.ll_to_be_evaluatedss://待评价
                goOrderList(4);
                break;
            case R.id.ll_return_the_productss://退换货
                goOrderList(5);
                break;
            // This row can be hidden by the member type check in onRequestResponse, so it is only
            // clickable for members whose type is not 1.
            case R.id.rl_my_income:
                mIntent.setClass(mContext, MyIncomeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_user_information://我的信息
                mIntent.setClass(mContext, UserInfoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_my_collection://我的收藏
                mIntent.setClass(mContext, CollectGoodsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_address_manager://地址管理
                mIntent.setClass(mContext, AddressManagerActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_invoice_manager://发票管理
                mIntent.setClass(mContext, InvoiceManagerActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_about_ourself://关于我们
                mIntent.setClass(mContext, AboutUsActivity.class);
                startActivity(mIntent);
                break;
            // Logout checks connectivity first: offline, only a toast appears and no request is
            // sent, and the local login state is cleared only later, when the tag 2 response
            // succeeds.
            case R.id.rl_exit_login:
                boolean isConnected= CheckNetConnection.IsNetWorkConnected(mContext);
                if(isConnected){
                    onRequest(2);
                }else {
                    showToast("当前无网络,请检查网络设置");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public entry for re-fetching member info; it sends the same tag 1 request as initView.
     */
    public void freshData() {
        onRequest(1);
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            MallRequest mallRequest = postJsonRequest(tag, AppHost.MEMBERINFO);
            addRequest(mallRequest);
        }
        if(tag==2){
            MallRequest mall = postJsonRequest(tag, AppHost.LOGINOUT);
            addRequest(mall);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    // Each text field is saved only when non-empty, so a value cached earlier
                    // survives when the server sends an empty one; sex and memberStatus are saved
                    // every time without that check.
                    UserBean user = responseBean.parseDataToBean(UserBean.class);
                    if (user != null) {
                        if(!StringUtils.isEmpty( user.getRealName())){
                            LoginManager.saveLocalInfo("realName",user.getRealName());
                        }
                        if(!StringUtils.isEmpty( user.getNickname())){
                            // The nickname is written to the view here as well as cached, because
                            // onResume only reads the cache when the page resumes.
                            mTv_my_nickname.setText(user.getNickname());
                            LoginManager.saveLocalInfo("nickname",user.getNickname());

                        }
                        if(!StringUtils.isEmpty( user.getPhone())){
                            LoginManager.saveLocalInfo("phone",user.getPhone());
                        }
                        LoginManager.saveLocalInfo("sex",String.valueOf(user.getSex()));
                        LoginManager.saveLocalInfo("memberStatus",String.valueOf(user.getMemberStatus()));
                        if(!StringUtils.isEmpty( user.getRole())){
                            LoginManager.saveLocalInfo("role",user.getRole());
                        }
                        if(!StringUtils.isEmpty( user.getBorn())){
                            LoginManager.saveLocalInfo("born",user.getBorn());
                        }
                        if(!StringUtils.isEmpty( user.getFaceMarkUrl())){
                            LoginManager.saveLocalInfo("faceMarkUrl",user.getFaceMarkUrl());
                        }
                        if(!StringUtils.isEmpty( user.getEmail())){
                            LoginManager.saveLocalInfo("email",user.getEmail());
                        }
                        if(!StringUtils.isEmpty( user.getMemo())){
                            LoginManager.saveLocalInfo("memo",user.getMemo());
                        }
                        // The three figures are checked for null rather than emptiness, then shown
                        // and cached under the keys onResume reads back.
                        if(user.getUsablePoints()!=null){
                            mTv_jifen_num.setText(String.valueOf(user.getUsablePoints()));
                            LoginManager.saveLocalInfo("jifen_num",String.valueOf(user.getUsablePoints()));
                        }
                        if(user.getBackedAmount()!=null){
                            mTv_rebate_num.setText(String.valueOf(user.getBackedAmount()));
                            LoginManager.saveLocalInfo("rebate_num",String.valueOf(user.getBackedAmount()));
                        }
                        if(user.getCreditAmount()!=null){
                            mTv_balance_num.setText(String.valueOf(user.getCreditAmount()));
                            LoginManager.saveLocalInfo("balance_num",String.valueOf(user.getCreditAmount()));
                        }
                        // Member type 1 hides the income row; any other value shows it again, so
                        // the row follows the latest response.
                        if(user.getMemberType()==1 ){
                            mRl_my_income.setVisibility(View.GONE);
                        }else{
                            mRl_my_income.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                   // A failure whose message is exactly "会员未登录" shows no toast; any other failure
                   // message is shown as-is.
                   if(!"会员未登录".equals(msg)){
                       showToast(msg);
                   }
                }

            }
            if(responseBean.getResponseTag()==2){
                if (isSuccess) {
                    // On success the activity is handed to LoginManager.exitLogin, which takes
                    // over ending the session.
                    LoginManager.exitLogin(getActivity());
                } else {
                    // An empty failure message falls back to the generic "系统异常" text so the user
                    // still sees a toast.
                    if(StringUtils.isEmpty(msg)){
                        showToast("系统异常");
                    }else{
                        showToast(msg);
                    }
                }
            }
        }
    }
}
