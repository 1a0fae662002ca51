/*
 * Edits an existing delivery address: initView fills the five form fields from the launching
 * intent's extras, and a click on the region field starts a four-level area picker in a popup.
 * Each level is fetched from AppHost.GET_AREA with tags 2 to 5. A pick stores that level's name
 * and code at the same index of addressArray and addressCodeArray, sets areaParentCode and
 * requests the next level, whose response swaps the list's adapter and item listener. The last
 * pick closes the popup and writes the joined names into the region field. Saving checks all five
 * fields, then posts tag 1 to AppHost.UPDATE_DELIVERY_ADDRESS and finishes on success.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.mall.R;
import com.mobile.mall.adapter.ProvinceAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ProvinceBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserAddress;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

/**
 * 更新收货地址
 */
public class UpdateAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/** 上下文 */
	private Context mContext;
	
	/** 收货人 */
	private EditText mEt_udp_shouhuoren;
	/** 联系方式 */
	private EditText mEt_contact_way;
	/** 邮政编码 */
	private EditText mEt_youzheng_code;
	/** 地址 */
	private EditText mEt_location;
	/** 详细地址 */
	private EditText mEt_address_detail;
	/** 保存地址按钮 */
	private Button mBtn_save_address;
	/** 父区域编码 */
	private String areaParentCode="";
	/** 四级联动的详细地址 */
	private String[] addressArray = new String[4];
	/** 四级联动的地址编码 */
	private String[] addressCodeArray = new String[4];
	/** 用户地址bean */
	private UserAddress user_address;
	/** 布局加载器 */
	private LayoutInflater mInflater;
	/**
	 * Looked up again from each popup inflated in the tag 2 response; its listener only dismisses
	 * the popup.
	 */
	private Button btn_close;	//关闭按钮
	/** popwindow的主view */
	private LinearLayout mLl_main_location;
	/** popwindow */
	private PopupWindow mPopupWindow;
	/** 显示省的集合 */
	private ListView mAddress_display_list;
	/** 省份list */
	private List<ProvinceBean> mProvinceList;
	/**
	 * Rebuilt from each level's list in the picker responses; tags 3 to 5 first clear its current
	 * list and refresh it, then replace it.
	 */
	private ProvinceAdapter mProvinceAdapter;
	/**
	 * Read from LoginManager only when a save click passes verifyInput, just before onRequest(1)
	 * sends it.
	 */
	private String memberId;
	/**
	 * Taken from the "addressId" intent extra and sent as "id" in the save request.
	 */
	private String addressId;
	private LinearLayout mLl_my_left_return;	//标题栏左上角的返回按钮

	@Override
	public void initView() {
		mContext = this;
		
		hideMenu();
		awakenMainTitle(2);
		setTitleText(getResources().getString(R.string.my_update_address));
		// The view lookups below need the layout that setView installs, so they must come after
		// it.
		setView(R.layout.activity_update_address);
		
		mInflater=LayoutInflater.from(mContext);
		
		mLl_main_location=(LinearLayout) findViewById(R.id.ll_main_location);
		mBtn_save_address=(Button) findViewById(R.id.btn_save_address);
		
		mEt_udp_shouhuoren=(EditText) findViewById(R.id.et_udp_shouhuoren);
		mEt_udp_shouhuoren.setSelection(mEt_udp_shouhuoren.getText().toString().length());
		mEt_contact_way=(EditText) findViewById(R.id.et_contact_way);
		mEt_youzheng_code=(EditText) findViewById(R.id.et_youzheng_code);
		mEt_location=(EditText) findViewById(R.id.et_location);
		mEt_address_detail=(EditText) findViewById(R.id.et_address_detail);

		mLl_my_left_return = (LinearLayout) findViewById(R.id.ll_my_left_return);
		
		// 接收地址详情
		Intent intent = getIntent();
		// 接收地址           addressId
		addressId = intent.getStringExtra("addressId");
		// Each extra is copied only when non-empty, so a missing or blank one leaves the field as
		// the layout defines it.
		if (!StringUtils.isEmpty(intent.getStringExtra("sendeename"))) {
			mEt_udp_shouhuoren.setText(intent.getStringExtra("sendeename"));
		}
		if (!StringUtils.isEmpty(intent.getStringExtra("phone"))) {
			mEt_contact_way.setText(intent.getStringExtra("phone"));
		}
		if (!StringUtils.isEmpty(intent.getStringExtra("postcode"))) {
			mEt_youzheng_code.setText(intent.getStringExtra("postcode"));
		}
		if (!StringUtils.isEmpty(intent.getStringExtra("location"))) {
			mEt_location.setText(intent.getStringExtra("location"));
		}
		if (!StringUtils.isEmpty(intent.getStringExtra("detailaddress"))) {
			mEt_address_detail.setText(intent.getStringExtra("detailaddress"));
		}
	}
	@Override
	public void initData() {
	}
	/**
	 * Registers listeners on views that initView looks up, so initView must have run first or
	 * these fields are still null.
	 */
	@Override
	public void initAction() {
		mBtn_save_address.setOnClickListener(this);
		// A click on the region field starts the area picker through onClick.
		mEt_location.setOnClickListener(this);
		mLl_my_left_return.setOnClickListener(this);
	}
	/**
	 * Checks the fields in form order and shows the toast for the first empty one only, so at most
	 * one message appears per save attempt; it returns true only when all five hold text.
	 */
	private boolean verifyInput(){
		String shouhuoren=mEt_udp_shouhuoren.getText().toString();
		String contactway=mEt_contact_way.getText().toString();
		String youzhengcode=mEt_youzheng_code.getText().toString();
		String location=mEt_location.getText().toString();
		String address_detail=mEt_address_detail.getText().toString();
		boolean isVerified=false;
		if(StringUtils.isEmpty(shouhuoren)){
			showToast("收货人不能为空值");
		}else if(StringUtils.isEmpty(contactway)){
			showToast("联系方式不能为空值");
		}else if(StringUtils.isEmpty(youzhengcode)){
			showToast("邮政编码不能为空值");
		}else if(StringUtils.isEmpty(location)){
			showToast("所在地区不能为空值");
		}else if(StringUtils.isEmpty(address_detail)){
			showToast("详细地址不能为空值!");
		}else{
			isVerified=true;
		}
	
		return isVerified;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_location:
			// The picker's first level is only requested when a network is connected; otherwise a
			// toast is shown and nothing else changes.
			if(CheckNetConnection.IsNetWorkConnected(mContext)){
				onRequest(2);
			}else{
				showToast("当前无网络,请检查网络设置");
			}
			
			break;
		case R.id.btn_save_address:
			if (verifyInput()) {
				memberId = LoginManager.getLocalInfo("memberId");
				if (CheckNetConnection.IsNetWorkConnected(mContext)) {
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
		// 1: 保存地址
		if (tag == 1) {
			// The region levels are sent from addressCodeArray and addressArray by index: 0
			// province, 1 city, 2 district, 3 town, the same indices the picker listeners write.
			addParams("id", addressId);
			addParams("memberId", memberId);
			addParams("sendeename", mEt_udp_shouhuoren.getText().toString());
			addParams("phone", mEt_contact_way.getText().toString());
			addParams("postcode", mEt_youzheng_code.getText().toString());
			addParams("province", addressCodeArray[0]);
			addParams("provinceName", addressArray[0]);
			addParams("city", addressCodeArray[1]);
			addParams("cityName", addressArray[1]);
			addParams("district", addressCodeArray[2]);
			addParams("districtName", addressArray[2]);
			addParams("town", addressCodeArray[3]);
			addParams("townName", addressArray[3]);
			addParams("address", mEt_address_detail.getText().toString());
			// addressExt is always sent empty.
			addParams("addressExt", "");
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.UPDATE_DELIVERY_ADDRESS);
			addRequest(mallRequest);
		}
		// 2~5: 依次获取第1~4级区域列表
		if(tag == 2){
			// The top level is asked for with grade "1" and an empty parent code; tags 3 to 5
			// instead pass the code of the last pick held in areaParentCode.
			addParams("areaGrade", "1");
			addParams("areaParentCode", "");
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
		if(tag == 3){
			addParams("areaGrade","2");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.GET_AREA);
			addRequest(mallRequest);	
		}
		if(tag == 4){
			addParams("areaGrade","3");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
		if(tag == 5){
			addParams("areaGrade","4");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
	}
	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(responseBean != null){
			// Each branch matches the tag the request was made with in onRequest, so a response
			// reaches only the handler for its own step.
			if(responseBean.getResponseTag() == 1){
				if(isSuccess){
					// A successful save closes the screen; a failure keeps the form and shows the
					// returned message.
					finish();
				}else{
					showToast(msg);
				}
			}
			if(responseBean.getResponseTag() == 2){
				if (isSuccess) {
					// The same ProvinceBean list type and the same field hold every level's areas.
					mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
					View popupwindow = mInflater.inflate(R.layout.layout_address_popup_window,
							null);
					WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
					Display display = windowManager.getDefaultDisplay(); 
					btn_close = (Button) popupwindow.findViewById(R.id.btn_address_close);
					mAddress_display_list=(ListView) popupwindow.findViewById(R.id.address_display_list);
					// On an empty or missing list the popup is still built and shown, only without
					// an adapter.
					if (null != mProvinceList && mProvinceList.size() > 0) {
						mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
						mAddress_display_list.setAdapter(mProvinceAdapter);
					}
					// The popup takes 70% of each display dimension, truncated to int: a 1080 by
					// 1920 display gives 756 by 1344.
					int mWidth=(int) (display.getWidth() * 0.7);
					int mHeight=(int) (display.getHeight() * 0.7);
					mPopupWindow = new PopupWindow(popupwindow,mWidth  , mHeight);
					mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grays));
					mPopupWindow.getBackground().setAlpha(200);
					// Focusable with outside touches enabled and a background set, so it can close
					// on a touch outside as well as through btn_close.
					mPopupWindow.setFocusable(true);
					mPopupWindow.setOutsideTouchable(true);
					// Shown centered in the window that holds mLl_main_location.
					mPopupWindow.showAtLocation(mLl_main_location,Gravity.CENTER, 0, 0);
					btn_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
					// This first listener handles province picks; later responses replace it, so
					// each level's listener writes its own index.
					mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterview,
								View v, int position, long id) {
							
							ProvinceBean  mProvinceBean = (ProvinceBean) adapterview.getItemAtPosition(position);
							
							// The picked code becomes both the parent for the next query and the
							// saved province code.
							areaParentCode = mProvinceBean.getAreaCode();
							addressArray[0] = mProvinceBean.getAreaName();
							addressCodeArray[0] = mProvinceBean.getAreaCode();
							// A new province voids the region shown, so a pick left before the town
							// cannot be saved with the old city, district and town.
							mEt_location.setText("");
							// A pick without a code stops the chain with a toast and leaves the
							// popup open on this level.
							if(!StringUtils.isEmpty(areaParentCode)){
								onRequest(3);
							}else{
								showToast("编码不存在");
							}
							
						}
					});
				} else {
					showToast(msg);
				}
			}
			if(responseBean.getResponseTag() == 3){
				if(isSuccess){
					// Levels below the first are shown only when the tag 2 response has already
					// built mPopupWindow and its list view.
					if(mPopupWindow != null){
						if (mProvinceList != null) {
							// Clearing the list the adapter holds and notifying empties the
							// visible rows before the new level is loaded.
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
						// An empty or missing list for this level leaves the previous adapter, emptied
						// above, and its listener in place.
						if(null != mProvinceList && mProvinceList.size()>0){
							mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							mProvinceAdapter.notifyDataSetChanged();
							// The replacing listener stores the city at index 1 and asks for
							// districts with tag 4.
							mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterview,
										View v, int position, long id) {
									
									final ProvinceBean  mProvinceBean = (ProvinceBean) adapterview.getItemAtPosition(position);
									
									areaParentCode = mProvinceBean.getAreaCode();
									addressArray[1] = mProvinceBean.getAreaName();
									addressCodeArray[1] = mProvinceBean.getAreaCode();
									if(!StringUtils.isEmpty(areaParentCode)){
										onRequest(4);	
									}else{
										showToast("编码不存在");
									}
									
								}
							});
						}
					}
				}else{
					showToast(msg);
				}
			}
			if(responseBean.getResponseTag() == 4){
				if(isSuccess){
					// Districts follow the same pattern as cities, writing index 2 and leading to
					// tag 5.
					if(mPopupWindow != null){
						if (mProvinceList != null) {
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
						if(null != mProvinceList && mProvinceList.size()>0){
							mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							mProvinceAdapter.notifyDataSetChanged();
							mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterview,
										View v, int position, long id) {
									
									final ProvinceBean  mProvinceBean = (ProvinceBean) adapterview.getItemAtPosition(position);
									
									areaParentCode = mProvinceBean.getAreaCode();
									addressArray[2] = mProvinceBean.getAreaName();
									addressCodeArray[2] = mProvinceBean.getAreaCode();
									if(!StringUtils.isEmpty(areaParentCode)){
										onRequest(5);
									}else{
										showToast("编码不存在");
									}
								}
							});
						}
					}
				}else{
					showToast(msg);
				}
			}
			if(responseBean.getResponseTag() == 5){
				if(isSuccess){
					// Towns are the final level: their listener makes no further request.
					if(mPopupWindow != null){
						if (mProvinceList != null) {
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean.parseDataToList(ProvinceBean.class);
						if(null != mProvinceList && mProvinceList.size()>0){
							mProvinceAdapter = new ProvinceAdapter(this, this, mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							mProvinceAdapter.notifyDataSetChanged();
							mAddress_display_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterview,
										View v, int position, long id) {
							
									final ProvinceBean  mProvinceBean = (ProvinceBean) adapterview.getItemAtPosition(position);
									addressArray[3] = mProvinceBean.getAreaName();
									addressCodeArray[3] = mProvinceBean.getAreaCode();
									// Closing the popup ends the chain; the region field gets the
									// four names joined with no separator, so picks P, C, D and T
									// show as PCDT.
									mPopupWindow.dismiss();
									mEt_location.setText(addressArray[0]+addressArray[1]+addressArray[2]+addressArray[3]);
								}
							});
						}
					}
				}else{
					showToast(msg);
				}
			}
		}
	}
}
