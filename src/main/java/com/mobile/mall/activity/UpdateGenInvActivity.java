/*
 * Edits the title of an existing general invoice: initView loads invoiceId and invoiceTitle from
 * the launching intent into the form. The save button checks the title and the network before
 * onRequest(1) posts the update to AppHost.UPDATE_INVOICE. A successful tag 1 response finishes
 * the activity; a failure shows the returned message.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

public class UpdateGenInvActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	/** 发票抬头 */
	private EditText mEt_invoice_title;
	/** 保存普通发票按钮 */
	private Button mBtn_save_general_invoice;
	/** 接收活动传过来的发票id */
	private String invoiceId;
	/** 发票抬头 */
	private String invoiceTitle;
	/** 标题栏左侧返回按钮 */
	private LinearLayout mLl_my_left_return;
	
	@Override
	public void initView() {
		mContext=this;
		hideMenu();
		awakenMainTitle(2);
		setTitleText(getResources().getString(R.string.my_update_general_invoice));
		setView(R.layout.activity_invoice_general_info);
		mBtn_save_general_invoice=(Button) findViewById(R.id.btn_save_general_invoice);
		
		mEt_invoice_title=(EditText) findViewById(R.id.et_invoice_title);
		
		mLl_my_left_return=(LinearLayout) findViewById(R.id.ll_my_left_return);
		
		Intent mIntent=getIntent();
		invoiceId=mIntent.getStringExtra("invoiceId");
		invoiceTitle=mIntent.getStringExtra("invoiceTitle");
		mEt_invoice_title.setText(invoiceTitle);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initAction() {
		mBtn_save_general_invoice.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}
	/**
	 * Returns true only when the title field holds text; otherwise it shows a toast and the save
	 * click does nothing more.
	 */
	private boolean verifyInput(){
		String invoiceTitle=mEt_invoice_title.getText().toString();
		boolean isVeri=false;
		if(StringUtils.isEmpty(invoiceTitle)){
			showToast("发票抬头不能为空值");
		}else{
			isVeri=true;
		}
		return isVeri;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save_general_invoice:
			if (verifyInput()) {
				boolean isConnected = CheckNetConnection
						.IsNetWorkConnected(mContext);
				if (isConnected) {
					onRequest(1);

				} else {
					showToast("当前无网络,请检查网络设置");
				}
			}
			
			break;
		case R.id.ll_my_left_return:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		// 1: 更新发票
		if (tag == 1) {
			// memberId is read at send time, and a missing or empty one is sent as an empty string
			// rather than left out.
			String memberId = LoginManager.getLocalInfo("memberId");
			addParams("id", invoiceId);
			if(StringUtils.isEmpty(memberId)){
				addParams("memberId", "");
			}else{
				addParams("memberId", memberId);	
			}	
			// invoiceType is fixed at "1" and the tax, phone, bank and certificate fields go out
			// blank; only companyName comes from the form, and id is the extra received in
			// initView.
			addParams("invoiceType", "1");
			addParams("companyName", mEt_invoice_title.getText().toString());
			addParams("invoiceTaxesNo", "");
			addParams("registeredPhone", "");
			addParams("bankName", "");
			addParams("bankAccount", "");
			addParams("certificateInfo", "");
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.UPDATE_INVOICE);
			addRequest(mallRequest);
		}
	}
	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(responseBean != null){
			// A success finishes the screen; a failure keeps the entered title and shows msg.
			if(responseBean.getResponseTag()==1){
				if(isSuccess){
					finish();
				}else{
					showToast(msg);
				}
			}
		}
	}
	
}
