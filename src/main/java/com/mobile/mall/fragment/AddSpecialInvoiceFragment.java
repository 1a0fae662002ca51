/*
 * Special VAT invoice form with six text fields plus five certificate images, all of which must be
 * filled before saving. Tapping a certificate stores its slot number 1-5 in fiveImgChange and
 * opens a camera-or-album menu. uploadPicToOSS sends a chosen file to Alibaba Cloud OSS; on
 * success it stores the object key in the matching fiveCertPath entry and messages mHandler, which
 * shows the uploaded image in that slot's view. Saving runs verifyInput over all eleven items,
 * checks the network, and posts the fields with the five keys joined by commas; a tag-1 success
 * closes the activity. fiveImgChange and path are shared by the click handler, upload callbacks
 * and mHandler, so they reflect only the latest tap and upload.
 */
package com.mobile.mall.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.mall.MallApplication;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.ImageUtils;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.utils.TimeUtils;
import com.mobile.mall.view.CurveMenu;
import com.mobile.mall.view.CurveMenuItem;

public class AddSpecialInvoiceFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Built on the first certificate tap and reused for every later tap.
	 */
	private CurveMenu curveMenu;
	private Button mBtn_save_valueadd_invoice;
	private EditText mEt_iunit_name;
	private EditText mEt_taxpayer_identity_number;
	private EditText mEt_register_address;
	private EditText mEt_register_phone;
	private EditText mEt_opening_bank_name;
	private EditText mEt_opening_bank_account;
	private ImageView mTv_ordinary_vat_payer;
	private ImageView mTv_business_license;
	private ImageView mTv_tax_registration_certificate;
	private ImageView mTv_opening_accounts_permits;
	private ImageView mTv_organization_certificate;
	private Context mContext;
	/** 进度条显示 */
	private ProgressDialog mDialog;
	private EditText mEt_incoice_detail_info;
	/** 标志,当前上传的是哪一种证件图片(1-5) */
	private int fiveImgChange;
	/** 上传图片的路径 */
	private String mFilePath = "";
	/**
	 * Object key of the latest upload; the success callback copies it into a slot, and mHandler
	 * reads it again when building the image address.
	 */
	private String path;
	/**
	 * Index is fiveImgChange minus one; an entry stays null until that certificate's upload
	 * succeeds.
	 */
	private String[] fiveCertPath =new String[5];

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mContext = getActivity();
		mBtn_save_valueadd_invoice = (Button) view.findViewById(R.id.btn_save_valueadd_invoice);
		mEt_iunit_name = (EditText) view.findViewById(R.id.et_iunit_name);
		mEt_taxpayer_identity_number = (EditText) view.findViewById(R.id.et_taxpayer_identity_number);
		mEt_register_address = (EditText) view.findViewById(R.id.et_register_address);
		mEt_register_phone = (EditText) view.findViewById(R.id.et_register_phone);
		mEt_opening_bank_name = (EditText) view.findViewById(R.id.et_opening_bank_name);
		mEt_opening_bank_account = (EditText) view.findViewById(R.id.et_opening_bank_account);
		//一般纳税人证
		mTv_ordinary_vat_payer = (ImageView) view.findViewById(R.id.tv_ordinary_vat_payer);
		//企业营业执照
		mTv_business_license = (ImageView) view.findViewById(R.id.tv_business_license);
		//税务登记证
		mTv_tax_registration_certificate = (ImageView) view.findViewById(R.id.tv_tax_registration_certificate);
		//开户行许可证
		mTv_opening_accounts_permits = (ImageView) view.findViewById(R.id.tv_opening_accounts_permits);
		//组织机构证
		mTv_organization_certificate = (ImageView) view.findViewById(R.id.tv_organization_certificate);
		// Needs mContext, so it must run after mContext is assigned above.
		initDialog();
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_add_special_inv;
	}

	@Override
	protected void initAction() {
		mBtn_save_valueadd_invoice.setOnClickListener(this);
		mTv_ordinary_vat_payer.setOnClickListener(this);
		mTv_business_license.setOnClickListener(this);
		mTv_tax_registration_certificate.setOnClickListener(this);
		mTv_opening_accounts_permits.setOnClickListener(this);
		mTv_organization_certificate.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		if(tag==1){
			//准备请求的参数
			String memberId=LoginManager.getLocalInfo("memberId");
			if (StringUtils.isEmpty(memberId)) {
				addParams("memberId", "");
			}else {
				addParams("memberId", memberId);
			}
			
			// Type "2" marks the special invoice, where the plain form sends "1".
			addParams("invoiceType", "2");
			addParams("companyName", mEt_iunit_name.getText().toString());
			addParams("invoiceTaxesNo", mEt_taxpayer_identity_number.getText().toString());
			addParams("registeredAddress", mEt_register_address.getText().toString());
			addParams("registeredPhone", mEt_register_phone.getText().toString());
			addParams("bankName", mEt_opening_bank_name.getText().toString());
			addParams("bankAccount", mEt_opening_bank_account.getText().toString());
			// Keys are joined in slot order 1 to 5, so keys a, b, c, d, e give "a,b,c,d,e";
			// verifyInput has checked each entry before this runs.
			String resultPath = fiveCertPath[0]+","+fiveCertPath[1]+","+fiveCertPath[2]+","+fiveCertPath[3]+","+fiveCertPath[4];
			addParams("certificateInfo", resultPath);
			MallRequest mallRequest =postJsonRequest(tag, AppHost.INSERT_INVOICE);
			addRequest(mallRequest);
		}
	}
	
	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(responseBean!=null){
			if(responseBean.getResponseTag()==1){
				if (isSuccess) {
					getActivity().finish();
				} else {
					showToast(msg);
				}
			}
		}
	}

	/**
	 * Checks the six text fields, then the five certificate keys, in that order. Only the first
	 * missing item gets a toast, and true is returned only when all eleven checks pass.
	 */
	public boolean verifyInput() {
		if (StringUtils.isEmpty(mEt_iunit_name.getText().toString())) {
			showToast("公司名称不能为空值");
		} else if (StringUtils.isEmpty(mEt_taxpayer_identity_number.getText().toString())) {
			showToast("纳税人识别号不能为空值");
		} else if (StringUtils.isEmpty(mEt_register_address.getText().toString())) {
			showToast("注册地址不能为空值");
		} else if (StringUtils.isEmpty(mEt_register_phone.getText().toString())) {
			showToast("注册电话不能为空值");
		} else if (StringUtils.isEmpty(mEt_opening_bank_name.getText().toString())) {
			showToast("开户行名称不能为空值");
		}  else if (StringUtils.isEmpty(mEt_opening_bank_account.getText().toString())) {
			showToast("开户行账号不能为空值");
		} else if (StringUtils.isEmpty(fiveCertPath[0])) {
			showToast("一般纳税人证没上传");
		}  else if (StringUtils.isEmpty(fiveCertPath[1])) {
			showToast("企业营业证没上传");
		} else if (StringUtils.isEmpty(fiveCertPath[2])) {
			showToast("税务登记证没上传");
		}  else if (StringUtils.isEmpty(fiveCertPath[3])) {
			showToast("开户许可证没上传");
		} else if (StringUtils.isEmpty(fiveCertPath[4])) {
			showToast("组织机构证没上传");
		}else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_valueadd_invoice:
			if (verifyInput()) {
				boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
				if(isConnected){
					onRequest(1);
				}else{
					showToast("当前无网络,请检查网络设置");
				}
			}
			break;
		case R.id.tv_ordinary_vat_payer:
			//图片类型
			fiveImgChange = 1;
			showCurveMenu();
			break;
		case R.id.tv_business_license:
			fiveImgChange = 2;
			showCurveMenu();
			break;
		case R.id.tv_tax_registration_certificate:
			fiveImgChange = 3;
			showCurveMenu();
			break;
		case R.id.tv_opening_accounts_permits:
			fiveImgChange = 4;
			showCurveMenu();
			break;
		case R.id.tv_organization_certificate:
			//图片类型
			fiveImgChange = 5;
			showCurveMenu();
			break;
		default:
			break;
		}
	}
	
	/** 初始化进度条对话框 */
	public void initDialog() {
		// Uses the horizontal style so onProgress can show a 0-100 percentage.
		mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Neither outside touches nor Back can dismiss the dialog, so it stays up until an upload
		// callback dismisses it, and no other certificate is picked while an upload runs.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setTitle("正在上传");
	}
	
	/** 显示弹出层 */
	private void showCurveMenu() {
		if (curveMenu == null) {
			curveMenu = CurveMenu.getInstance(mContext)
					.addMenu(new CurveMenuItem(0, 0, "拍照"))
					.addMenu(new CurveMenuItem(1, 0, "从相册选择"))
					.inflate(0, 80)
					;
			curveMenu.setOnCurveMenuListener(new CurveMenu.OnCurveMenuListener() {
				@Override
				public void onItemClick(int tag, CurveMenuItem item) {
					// Tag 0 is the camera item and tag 1 the album item added above; any other tag
					// does nothing.
					if (tag ==0) {
						ImageUtils.getByCamera(getActivity());
					} else if (tag == 1) {
						ImageUtils.getByAlbum(getActivity());
					} 
				}
			});
		}
		curveMenu.show();
	}
	
	/** 上传到阿里云 */
	public void uploadPicToOSS(String uploadFilePath) {
		// The dialog is shown before the upload starts and is dismissed by whichever completion
		// callback runs.
		mDialog.show();
		// The key has the form invoice/<memberId>_<formatted time>.png and is stored in the shared
		// field so the callback and mHandler see it.
		path = "invoice/"+LoginManager.getLocalInfo("memberId") + "_" + TimeUtils.getTimeFormat() + ".png";
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest("sample-bucket", path, uploadFilePath);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				// 进度条最大值为100, 换算成百分比
				if (totalSize > 0) {
					// Multiplying before dividing keeps the percentage: 512 of 2048 bytes gives
					// 512*100/2048 = 25, whereas 512/2048 alone would be 0. The totalSize check
					// avoids dividing by zero.
					mDialog.setProgress((int) (currentSize * 100 / totalSize));
				}
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		// Uploads asynchronously; the progress and completion callbacks run later, after this
		// method has returned.
		MallApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The slot is read when the upload finishes, so it is whichever certificate was
				// tapped last. The message code equals the slot number.
				if (fiveImgChange == 1) {
					mHandler.sendEmptyMessage(1);
					//上传的图片路径放到数组中 保存发票的时候一起提交
					fiveCertPath[0]=path;
				} else if (fiveImgChange == 2) {
					mHandler.sendEmptyMessage(2);
					//上传的图片路径放到数组中 保存发票的时候一起提交
					fiveCertPath[1]=path;
				}else if (fiveImgChange == 3) {
					mHandler.sendEmptyMessage(3);
					//上传的图片路径放到数组中 保存发票的时候一起提交
					fiveCertPath[2]=path;
				}else if (fiveImgChange == 4) {
					mHandler.sendEmptyMessage(4);
					//上传的图片路径放到数组中 保存发票的时候一起提交
					fiveCertPath[3]=path;
				}else if (fiveImgChange == 5) {
					mHandler.sendEmptyMessage(5);
					//上传的图片路径放到数组中 保存发票的时候一起提交
					fiveCertPath[4]=path;
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// Nothing is stored on failure, so the slot's fiveCertPath entry keeps its
				// previous value.
				showToast("上传失败");
				// 请求异常
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}
	
	/** 图片显示 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including an unknown code, first shows the success toast.
			showToast("上传成功");
			switch (msg.what) {
			case 1:
				// The address is the file host prefix plus the current path, so the image shown is
				// the most recently uploaded object.
				GlideUtils.loadWithImage(mContext, "http://files.example/"+path, mTv_ordinary_vat_payer);
				break;
			case 2:
				GlideUtils.loadWithImage(mContext, "http://files.example/"+path, mTv_business_license);
				break;
			case 3:
				GlideUtils.loadWithImage(mContext, "http://files.example/"+path, mTv_tax_registration_certificate);
				break;
			case 4:
				GlideUtils.loadWithImage(mContext, "http://files.example/"+path, mTv_opening_accounts_permits);
				break;
			case 5:
				GlideUtils.loadWithImage(mContext, "http://files.example/"+path, mTv_organization_certificate);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
