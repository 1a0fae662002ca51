/*
 * Lets the user edit a saved value-added invoice profile: six company and bank text fields plus
 * five certificate images. initView fills the fields from the launching intent's extras, splits a
 * comma-separated certificate list into fiveCertPath and loads the matching thumbnails. Tapping an
 * image records its slot number and opens a camera/album menu; onActivityResult uploads the chosen
 * file to Alibaba Cloud OSS, and on success stores the object key in that slot and posts a message
 * so mHandler reloads the image on the main thread. Save runs verifyInput, checks the network,
 * then posts every field with the five keys rejoined by commas; a successful tag-1 response closes
 * the screen.
 */
package com.mobile.mall.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobile.mall.MallApplication;
import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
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

public class UpdateSpeInvActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBtn_save_valueadd_invoice;
	private EditText mEt_iunit_name, mEt_taxpayer_identity_number,
			mEt_register_address, mEt_register_phone, mEt_opening_bank_name, mEt_opening_bank_account,mEt_invoice_detail_info;
	private LinearLayout mLl_my_left_return;
	private ImageView mTv_ordinary_vat_payer,mTv_business_license,mTv_tax_registration_certificate,mTv_opening_accounts_permits,mTv_organization_certificate;
	
	private String mFilePath="";
	private Context mContext;
	private ProgressDialog mDialog;
	private CurveMenu curveMenu;
	private String invoiceId;
	
	private String path;
	/**
	 * 1-based slot chosen in onClick before the picker opens; the upload success callback reads it
	 * to pick array index fiveImgChange - 1 and the handler message. Its initial 0 matches no
	 * slot, so nothing would be stored.
	 */
	private int fiveImgChange;// 用于区分五个上传的标志
	/**
	 * Index 0 ordinary VAT payer, 1 business license, 2 tax registration, 3 opening accounts
	 * permit, 4 organization certificate; a null or empty entry fails verifyInput.
	 */
	private String[] fiveCertPath = new String[5];// 用于记录五个上传那个图片的阿里云存储路径
	/**
	 * 由于oss 上传的原因 定义一个handler来替代handler 主要用于在子线程工作中用于主线程的操作
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shown before the switch, so it appears for every message, whatever its what value.
			showToast("上传成功");
			switch (msg.what) {
			case 1:
				// The URL uses the path field as it is when the message is handled, not when it
				// was sent.
				GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/" + path, mTv_ordinary_vat_payer);
				break;
			case 2:
				GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/" + path, mTv_business_license);
				break;
			case 3:
				GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/" + path, mTv_tax_registration_certificate);
				break;
			case 4:
				GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/" + path, mTv_opening_accounts_permits);
				break;
			case 5:
				GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/" + path, mTv_organization_certificate);
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void initView() {
		// Must be set before initDialog and the image loads below, which all take mContext.
		mContext=this;
		hideMenu();
		awakenMainTitle(2);
		setTitleText(getResources().getString(R.string.my_update_valueadd_invoice));
		setView(R.layout.activity_invoice_value_added);
		
		mBtn_save_valueadd_invoice = (Button) findViewById(R.id.btn_save_valueadd_invoice);
		mEt_iunit_name = (EditText) findViewById(R.id.et_iunit_name);
		mEt_taxpayer_identity_number = (EditText) findViewById(R.id.et_taxpayer_identity_number);
		mEt_register_address = (EditText) findViewById(R.id.et_register_address);
		mEt_register_phone = (EditText) findViewById(R.id.et_register_phone);
		mEt_opening_bank_name = (EditText) findViewById(R.id.et_opening_bank_name);
		mEt_opening_bank_account = (EditText) findViewById(R.id.et_opening_bank_account);
		mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
		mTv_ordinary_vat_payer=(ImageView) findViewById(R.id.tv_ordinary_vat_payer);
		mTv_business_license=(ImageView) findViewById(R.id.tv_business_license);
		mTv_tax_registration_certificate=(ImageView) findViewById(R.id.tv_tax_registration_certificate);
		mTv_opening_accounts_permits=(ImageView) findViewById(R.id.tv_opening_accounts_permits);
		mTv_organization_certificate=(ImageView) findViewById(R.id.tv_organization_certificate);
		// Runs only after mContext is assigned, since the ProgressDialog is built from it.
		initDialog();
		Intent mIntent=getIntent();
		// Extras are read under these keys exactly as spelled; a missing one gives null, and
		// TextView.setText treats null as empty text.
		invoiceId=mIntent.getStringExtra("invoiceId");
		String unitName=mIntent.getStringExtra("uintName");
		String nashuirenNo=mIntent.getStringExtra("nashuirenNo");
		String registerAddress=mIntent.getStringExtra("registerAddress");
		String registerPhone=mIntent.getStringExtra("rehisterPhone");
		String openBankName=mIntent.getStringExtra("openBankName");
		String openBankAccount=mIntent.getStringExtra("openBankAccount");
		String certificateUrl=mIntent.getStringExtra("certificateUrl");//管理证件
		mEt_iunit_name.setText(unitName);
		mEt_taxpayer_identity_number.setText(nashuirenNo);
		mEt_register_address.setText(registerAddress);
		mEt_register_phone.setText(registerPhone);
		mEt_opening_bank_name.setText(openBankName);
		mEt_opening_bank_account.setText(openBankAccount);
		//将不为空值的地址全部显示出来，同时将值赋给fiveCertPath
		if (!StringUtils.isEmpty(certificateUrl)) {
			String[] certArray=certificateUrl.split(",");
			// Needed because split drops trailing empty strings: ",,,," passes isEmpty but yields
			// zero entries. Entries past index 4 are ignored.
			if (certArray.length>0) {
				for (int i = 0; i < certArray.length; i++) {
					if (!StringUtils.isEmpty(certArray[i])) {
						if (i==0) {
							fiveCertPath[0]=certArray[0];
							GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/"+certArray[0], mTv_ordinary_vat_payer);
						}
						if (i==1) {
							fiveCertPath[1]=certArray[1];
							GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/"+certArray[1], mTv_business_license);
						}
						if (i==2) {
							fiveCertPath[2]=certArray[2];
							GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/"+certArray[2], mTv_tax_registration_certificate);
						}
						if (i==3) {
							fiveCertPath[3]=certArray[3];
							GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/"+certArray[3], mTv_opening_accounts_permits);
						}
						if (i==4) {
							fiveCertPath[4]=certArray[4];
							GlideUtils.loadWithImage(mContext, "http://sample-bucket.example/"+certArray[4], mTv_organization_certificate);
						}
					}
				}
			}
		}
		
	}

	@Override
	public void initAction() {
		mBtn_save_valueadd_invoice.setOnClickListener(this);
		mTv_ordinary_vat_payer.setOnClickListener(this);
		mTv_business_license.setOnClickListener(this);
		mTv_tax_registration_certificate.setOnClickListener(this);
		mTv_opening_accounts_permits.setOnClickListener(this);
		mTv_organization_certificate.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted; true comes back only when
	 * all eleven checks pass.
	 */
	private boolean verifyInput(){
		boolean verifyTag=false;
		if (StringUtils.isEmpty(mEt_iunit_name.getText().toString())) {
			showToast("公司名称不能为空值");
		}else if (StringUtils.isEmpty(mEt_taxpayer_identity_number.getText().toString())) {
			showToast("纳税人识别号不能为空值");
		}else if (StringUtils.isEmpty(mEt_register_address.getText().toString())) {
			showToast("注册地址不能为空值");
		}else if (StringUtils.isEmpty(mEt_register_phone.getText().toString())) {
			showToast("注册电话不能为空值");
		}else if (StringUtils.isEmpty(mEt_opening_bank_name.getText().toString())) {
			showToast("开户行名称不能为空值");
		}else if (StringUtils.isEmpty(mEt_opening_bank_account.getText().toString())) {
			showToast("开户行账号不能为空值");
		}else if (StringUtils.isEmpty(fiveCertPath[0])) {
			showToast("一般纳税人证没上传");
		}else if (StringUtils.isEmpty(fiveCertPath[1])) {
			showToast("企业营业证没上传");
		}else if (StringUtils.isEmpty(fiveCertPath[2])) {
			showToast("税务登记证没上传");
		}else if (StringUtils.isEmpty(fiveCertPath[3])) {
			showToast("开户许可证没上传");
		}else if (StringUtils.isEmpty(fiveCertPath[4])) {
			showToast("组织机构证没上传");
		}else {
			verifyTag=true;
		}
		return verifyTag;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save_valueadd_invoice:
			// Validation comes first, so field errors are reported even when offline.
			if (verifyInput()) {
				boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
				if (isConnected) {
					onRequest(1);
				} else {
					showToast("当前无网络,请检查网络设置");
				}
			}
			break;
		case R.id.tv_ordinary_vat_payer:
			// The slot is read when the upload finishes, not now, so a later tap on another image
			// before that moment changes which slot the file lands in.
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
			fiveImgChange = 5;
			showCurveMenu();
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
		if (tag==1) {
			String memberId=LoginManager.getLocalInfo("memberId");
			addParams("id", invoiceId);
			// Covers both null and empty results, sending an empty string instead.
			if (StringUtils.isEmpty(memberId)) {
				addParams("memberId","");
			}else {
				addParams("memberId", memberId);
			}
			addParams("invoiceType", "2");
			addParams("companyName", mEt_iunit_name.getText().toString());
			addParams("invoiceTaxesNo", mEt_taxpayer_identity_number.getText().toString());
			addParams("registeredAddress", mEt_register_address.getText().toString());
			addParams("registeredPhone", mEt_register_phone.getText().toString());
			addParams("bankName", mEt_opening_bank_name.getText().toString());
			addParams("bankAccount", mEt_opening_bank_account.getText().toString());
			// With keys a, b, c, d, e this gives "a,b,c,d,e", the same format initView splits;
			// verifyInput has already ensured none is null on the save path.
			String resultPath=fiveCertPath[0]+","+fiveCertPath[1]+","+fiveCertPath[2]+","+fiveCertPath[3]+","+fiveCertPath[4];
			addParams("certificateInfo", resultPath);
			MallRequest mallRequest = postJsonRequest(tag, AppHost.UPDATE_INVOICE);
			addRequest(mallRequest);
		}
	}
	
	/**
	 * A null bean or any tag other than 1 is ignored; on failure the server message is toasted and
	 * the form stays open for another try.
	 */
	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (responseBean!=null) {
			if (responseBean.getResponseTag()==1) {
				if (isSuccess) {
					finish();
				}else {
					showToast(msg);
				}
			}
		}
	}
	@Override
	public void initData() {

	}

	/**
	 * 初始化
	 */
	public void initDialog() {
		mDialog = new ProgressDialog(mContext);
		// Horizontal style so the percentage set in onProgress is shown; touches outside cannot
		// dismiss it mid-upload.
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle("正在上传");
	}

	/**
	 * 获取图片的Dialog
	 */
	private void showCurveMenu() {
		// The menu is built once and reused; item id 0 opens the camera and 1 the album, both
		// returning through onActivityResult.
		if (curveMenu == null) {
			curveMenu = CurveMenu
					.getInstance(mContext)
					.addMenu(new CurveMenuItem(0, //
							0, "拍照"))
					.addMenu(new CurveMenuItem(1, //
							0, "从相册选择"))
					.inflate(0, 80);
			curveMenu
					.setOnCurveMenuListener(new CurveMenu.OnCurveMenuListener() {
						@Override
						public void onItemClick(int viewId, CurveMenuItem item) {
							if (viewId == 0) {
								ImageUtils.getByCamera(UpdateSpeInvActivity.this);
							} else if (viewId == 1) {
								ImageUtils.getByAlbum(UpdateSpeInvActivity.this);
							}
						}
					});
		}
		curveMenu.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null Uri leads to an upload; otherwise the request is left alone.
		Uri uri = ImageUtils.onActivityResultFile(UpdateSpeInvActivity.this,
				requestCode, resultCode, data);
		if (uri != null) {
			mFilePath = ImageUtils.getRealFilePath(UpdateSpeInvActivity.this, uri);
			uploadPicToOSS(mFilePath);
		}
	}

	/**
	 * 上传到阿里云上面
	 */
	public void uploadPicToOSS(String uploadFilePath) {
		mDialog.show();
		// The key joins the member id and the current time text, e.g. member 42 gives
		// "invoice/42_<time>.png". It is stored in a field because both callbacks and the handler
		// read it after this method returns.
		path = "invoice/" + LoginManager.getLocalInfo("memberId") + "_" + TimeUtils.getTimeFormat()+ ".png";// 这里应该根据客户的id将图片区分开来

		PutObjectRequest put = new PutObjectRequest("sample-bucket",
				path, uploadFilePath);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				// Computed in long arithmetic before the cast, e.g. 512 of 2048 bytes gives 512 *
				// 100 / 2048 = 25.
				mDialog.setProgress((int) (currentSize * 100 / totalSize));
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: "+ totalSize);
			}
		});

		// Asynchronous: this method returns at once and one of the two callbacks below runs later.
		MallApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					//界面的更新
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// The message is posted before the key is stored, but the handler only
						// reads path, which already holds the new key.
						if (fiveImgChange==1) {
							mHandler.sendEmptyMessage(1);
							fiveCertPath[0]=path;
						}
						if (fiveImgChange==2) {
							mHandler.sendEmptyMessage(2);
							fiveCertPath[1]=path;
						}
						if (fiveImgChange==3) {
							mHandler.sendEmptyMessage(3);
							fiveCertPath[2]=path;
						}
						if (fiveImgChange==4) {
							mHandler.sendEmptyMessage(4);
							fiveCertPath[3]=path;
						}
						if (fiveImgChange==5) {
							mHandler.sendEmptyMessage(5);
							fiveCertPath[4]=path;
						}
					}

					//界面的更新
					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientException,
							ServiceException serviceException) {
						// The slot keeps its previous key, so a failed replacement leaves the old
						// image in place.
						showToast("上传失败");
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
	}
}
