/*
 * Plain-invoice form with a single title field. A click on the save button runs verifyInput, then
 * checks connectivity, and only then calls onRequest(1). That request posts the member id, invoice
 * type "1" and the title to AppHost.INSERT_INVOICE. The answer comes back in onRequestResponse
 * under the same tag 1, where success closes the host activity and failure shows the server
 * message.
 */
package com.mobile.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

/**
 * @desc：添加普通发票界面
 */
public class AddGeneralInvoiceFragment extends BaseFragment implements View.OnClickListener {

	/** 保存 */
	private Button mBtn_save_general_invoice;
	/** 编辑地址 */
	private TextView mTv_edit_address;
	/** 抬头信息 */
	private EditText mEt_invoice_title;
	private Context mContext;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mContext = getActivity();
		mBtn_save_general_invoice = (Button) view.findViewById(R.id.btn_save_general_invoice);
		mEt_invoice_title = (EditText) view.findViewById(R.id.et_invoice_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_add_general_inv;
	}

	@Override
	protected void initAction() {
		mBtn_save_general_invoice.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}



	/**
	 * Returns false and shows a toast when the title is empty; in that case the click handler
	 * sends nothing.
	 */
	public boolean verifyInput(){
		if (StringUtils.isEmpty(mEt_invoice_title.getText().toString())) {
			showToast("普通发票抬头不能为空值");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_general_invoice:
			if (verifyInput()) {
				boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
				if(isConnected){
					// Tag 1 marks this request so onRequestResponse can match its answer.
					onRequest(1);
				}else{
					showToast("当前无网络,请检查网络设置");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		if(tag==1){
			//准备请求的参数
			String memberId=LoginManager.getLocalInfo("memberId");
			// A missing login id is sent as an empty string, so the memberId key is always
			// present.
			if (StringUtils.isEmpty(memberId)) {
				addParams("memberId", "");
			}else {
				addParams("memberId", memberId);
			}
			
			addParams("invoiceType", "1");
			addParams("companyName", mEt_invoice_title.getText().toString());
			// Fields used only by the special invoice are sent empty, so the payload has the same
			// keys as that form except registeredAddress.
			addParams("invoiceTaxesNo", "");
			addParams("registeredPhone", "");
			addParams("bankName", "");
			addParams("bankAccount", "");
			addParams("certificateInfo", "");
			MallRequest mallRequest =postJsonRequest(tag, AppHost.INSERT_INVOICE);
			addRequest(mallRequest);
		}
	}
	
	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(responseBean!=null){
			// Only answers to the tag-1 save request are handled here; a null bean or any other
			// tag gets only the base-class handling.
			if(responseBean.getResponseTag()==1){
				if (isSuccess) {
					getActivity().finish();
				} else {
					showToast(msg);
				}
			}
		}
	}
}
