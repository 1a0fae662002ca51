/*
 * Builds a return-goods request form, fills in the order number from the launching intent, and
 * submits it only when every field is non-empty. The return address is picked through a chain of
 * area lookups. Tapping the address field sends request tag 2. Each response for tags 2 to 4 fills
 * one shared popup list, and a tap in that list stores that level's name and code and sends the
 * next tag. At tag 5 a tap writes the joined four-level name into the field. Responses are routed
 * by response tag, and areaParentCode, addressArray and addressCodeArray carry the choices from
 * one step to the next.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.mall.R;
import com.mobile.mall.adapter.ProvinceAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.ProvinceBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.fragment.OrderStatusReFragment;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

/**
 * 新建退换货订单页
 * **/
public class ReturnGoodActivity extends BaseActivity {

	private LayoutInflater mInflater;
	private Context mContext;
	private Button btnSubmitApply;
	private EditText et_order_number, et_contact_people, et_contact_phone,
			et_return_reason, et_regood_address;

	/**
	 * Anchor view that the area popup is centred on.
	 */
	private RelativeLayout mRl_main_location;
	// 接收getIntent发送过来的参数
	private String orderNoExt;

	/**
	 * Created by the tag 2 response and reused by the tag 3 to 5 responses, which do nothing while
	 * it is still null.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Area list of the level now shown; each level's response clears it and replaces it.
	 */
	private List<ProvinceBean> mProvinceList;
	private ProvinceAdapter mProvinceAdapter;
	private ListView mAddress_display_list;
	private Button btn_close;
	/**
	 * Code of the last tapped area, sent as the parent code of the next level's lookup.
	 */
	private String areaParentCode = "";
	/**
	 * Area names by level, index 0 for the first level up to 3 for the fourth; they are joined
	 * into the address field on the final tap.
	 */
	private String[] addressArray = new String[4];
	/**
	 * Area codes by level; only index 3 goes into the submit request, as reshipAddress.
	 */
	private String[] addressCodeArray = new String[4];

	@Override
	public void initView() {
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		hideMenu();
		awakenMainTitle(2);
		setTitleText(getResources().getString(R.string.apporder_return_goods));
		setView(R.layout.activity_return_goods);

		mRl_main_location = (RelativeLayout) findViewById(R.id.retuenGoodMain);
		et_order_number = (EditText) findViewById(R.id.et_order_number);
		et_contact_people = (EditText) findViewById(R.id.et_contact_people);
		et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
		et_return_reason = (EditText) findViewById(R.id.et_return_reason);
		et_regood_address = (EditText) findViewById(R.id.et_regood_address);
		btnSubmitApply = (Button) findViewById(R.id.btnSubmitApply);
		Intent mIntent = getIntent();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this call would then throw.
		orderNoExt = mIntent.getExtras().getString("orderNoExt");
		// 如果获取的订单编号不为空，直接填写
		if (!StringUtils.isEmpty(orderNoExt)) {
			et_order_number.setText(orderNoExt);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {

		// 退货地址
		et_regood_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap starts the chain again from the first level and builds a new popup
				// when the response comes back.
				onRequest(2);
			}
		});

		// 提交申请信息
		btnSubmitApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failed check has already shown a toast naming the first empty field, so no
				// request is sent.
				if (checkApplyInput()) {
					onRequest(1);
				}
			}
		});
	}

	/**
	 * 验证输入框数据
	 * **/
	public boolean checkApplyInput() {
		// Fields are checked in form order and only the first empty one is reported; if both the
		// contact and the phone are empty, only the contact toast shows.
		boolean isSuccess = false;
		if (StringUtils.isEmpty(et_order_number.getText().toString())) {
			showToast("订单编号不能为空");
		} else if (StringUtils.isEmpty(et_contact_people.getText().toString())) {
			showToast("联系人不能为空");
		} else if (StringUtils.isEmpty(et_contact_phone.getText().toString())) {
			showToast("联系电话不能为空");
		} else if (StringUtils.isEmpty(et_return_reason.getText().toString())) {
			showToast("退货原因不能为空");
		} else if (StringUtils.isEmpty(et_regood_address.getText().toString())) {
			showToast("退货地址不能为空");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 网络交互
	 * **/
	@Override
	public void onRequest(int requestTag) {
		super.onRequest(requestTag);
		if (requestTag == 1) {// 提交退货申请信息
			clearParams();
			addParams("type", "2");
			addParams("orderNoExt", et_order_number.getText().toString());
			// Only the code of the fourth-level area is sent, not the joined names shown in the
			// field.
			addParams("reshipAddress", addressCodeArray[3]);
			addParams("contact", et_contact_people.getText().toString());
			addParams("contactPhone", et_contact_phone.getText().toString());
			addParams("reshipReason", et_return_reason.getText().toString());
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.RESHIP_ORDER);
			addRequest(mallRequest);
		}
		// Tags 2 to 5 ask for areaGrade 1 to 4 in turn; tag 2 has no parent, and the later tags
		// send the code picked at the level before.
		if (requestTag == 2) {
			addParams("areaGrade", "1");
			addParams("areaParentCode", "");
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
		// For example, tapping a first-level area with code X sets areaParentCode to X and lands
		// here with grade 2 and parent X.
		if (requestTag == 3) {
			addParams("areaGrade", "2");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
		if (requestTag == 4) {
			addParams("areaGrade", "3");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
		if (requestTag == 5) {
			addParams("areaGrade", "4");
			addParams("areaParentCode", areaParentCode);
			MallRequest mallRequest = postJsonRequest(requestTag,
					AppHost.GET_AREA);
			addRequest(mallRequest);
		}
	}

	@Override
	public void onRequestResponse(boolean success, String msg,
			ResponseBean responseBean) {
		super.onRequestResponse(success, msg, responseBean);
		// A null response bean skips all handling, so no toast is shown.
		if (responseBean != null) {
			// 点击提交有返回
			if (responseBean.getResponseTag() == 1) {
				if (success) {
					showToast("退货申请成功,等待审核");
					// The order list screen is looked up after finish(), through AppManager rather
					// than through any reference held here.
					finish();
					// 若订单列表页存在，标记退货列表需要刷新数据
					OrderListAcitvity orderActivity = (OrderListAcitvity) AppManager
							.getAppManager().getActivity(
									OrderListAcitvity.class);
					if (orderActivity != null) {
						// Position 5 of the order list adapter is taken as the return-order
						// fragment, and the refresh flag is a static field set on the class.
						OrderStatusReFragment returnFragment = (OrderStatusReFragment) orderActivity.orderListAdapter
								.getItem(5);
						if (returnFragment != null) {
							OrderStatusReFragment.isRefreshData = true;
						}
					}
				} else {
					showToast(msg);
				}
			}
			if (responseBean.getResponseTag() == 2) {// 第一次点击退货地址
				if (success) {
					// The popup is built and shown even when the parsed list is empty, but an
					// adapter is attached only when the list has items.
					mProvinceList = responseBean
							.parseDataToList(ProvinceBean.class);
					// 选择省份的popupwindow
					View popupwindow = mInflater.inflate(
							R.layout.layout_address_popup_window, null);
					WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = windowManager.getDefaultDisplay();
					btn_close = (Button) popupwindow
							.findViewById(R.id.btn_address_close);
					mAddress_display_list = (ListView) popupwindow
							.findViewById(R.id.address_display_list);
					// 将返回的数据显示到listview上
					if (mProvinceList != null && mProvinceList.size() > 0) {
						mProvinceAdapter = new ProvinceAdapter(this, this,
								mProvinceList);
						mAddress_display_list.setAdapter(mProvinceAdapter);
					}
					// 弹窗宽高为屏幕的70%
					int mWidth = (int) (display.getWidth() * 0.7);
					int mHeight = (int) (display.getHeight() * 0.7);
					mPopupWindow = new PopupWindow(popupwindow, mWidth, mHeight);
					mPopupWindow.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape_grays));
					mPopupWindow.getBackground().setAlpha(200);
					// With a background drawable set, being focusable and outside-touchable lets a
					// tap outside the popup close it.
					mPopupWindow.setFocusable(true);
					mPopupWindow.setOutsideTouchable(true);
					// 设置layout在PopupWindow中显示的位置
					mPopupWindow.showAtLocation(mRl_main_location,
							Gravity.CENTER, 0, 0);
					// 关闭按钮
					btn_close.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
					// 点击省份事件
					mAddress_display_list
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									ProvinceBean mProvinceInfo = (ProvinceBean) parent
											.getItemAtPosition(position);
									areaParentCode = mProvinceInfo
											.getAreaCode();
									addressArray[0] = mProvinceInfo
											.getAreaName();
									addressCodeArray[0] = mProvinceInfo
											.getAreaCode();

									// An empty area code stops the chain at this level with a
									// toast, and the popup stays open.
									if (!StringUtils.isEmpty(areaParentCode)) {
										onRequest(3);
									} else {
										showToast("编码不存在");
									}
								}
							});

				} else {
					showToast(msg);
				}
			}
			if (responseBean.getResponseTag() == 3) {// 第二次点击退货地址
				if (success) {
					// If the popup was never created, this level's response is dropped.
					if (mPopupWindow != null) {
						if (mProvinceList != null) {
							// The adapter still points at the old list, so clearing it and
							// notifying shows an empty list before the new data is attached; if
							// the new list is empty, the list stays blank.
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean
								.parseDataToList(ProvinceBean.class);
						if (mProvinceList != null && mProvinceList.size() > 0) {
							mProvinceAdapter = new ProvinceAdapter(this, this,
									mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							// The listener below replaces the earlier level's listener, so the
							// next tap sends the next tag instead of repeating this one.
							mProvinceAdapter.notifyDataSetChanged();
							// 点击市事件
							mAddress_display_list
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											ProvinceBean mProvinceInfo = (ProvinceBean) parent
													.getItemAtPosition(position);
											areaParentCode = mProvinceInfo
													.getAreaCode();
											addressArray[1] = mProvinceInfo
													.getAreaName();
											addressCodeArray[1] = mProvinceInfo
													.getAreaCode();

											if (!StringUtils
													.isEmpty(areaParentCode)) {
												onRequest(4);
											} else {
												showToast("编码不存在");
											}
										}
									});
						}
					}
				} else {
					showToast(msg);
				}
			}

			// Same handling as the level above, one grade deeper; a tap here stores index 2 and
			// sends tag 5.
			if (responseBean.getResponseTag() == 4) {// 第三次点击退货地址
				if (success) {
					if (mPopupWindow != null) {
						if (mProvinceList != null) {
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean
								.parseDataToList(ProvinceBean.class);
						if (mProvinceList != null && mProvinceList.size() > 0) {
							mProvinceAdapter = new ProvinceAdapter(this, this,
									mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							mProvinceAdapter.notifyDataSetChanged();
							// 点击第三级地区事件
							mAddress_display_list
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											ProvinceBean mProvinceInfo = (ProvinceBean) parent
													.getItemAtPosition(position);
											areaParentCode = mProvinceInfo
													.getAreaCode();
											addressArray[2] = mProvinceInfo
													.getAreaName();
											addressCodeArray[2] = mProvinceInfo
													.getAreaCode();

											if (!StringUtils
													.isEmpty(areaParentCode)) {
												onRequest(5);
											} else {
												showToast("编码不存在");
											}
										}
									});
						}
					}
				} else {
					showToast(msg);
				}
			}
			// A tap at the fourth level ends the chain: areaParentCode is not updated and no
			// further request is sent.
			if (responseBean.getResponseTag() == 5) {// 第四次点击退货地址
				if (success) {
					if (mPopupWindow != null) {
						if (mProvinceList != null) {
							mProvinceList.clear();
							mProvinceAdapter.notifyDataSetChanged();
						}
						mProvinceList = responseBean
								.parseDataToList(ProvinceBean.class);
						if (mProvinceList != null && mProvinceList.size() > 0) {
							mProvinceAdapter = new ProvinceAdapter(this, this,
									mProvinceList);
							mAddress_display_list.setAdapter(mProvinceAdapter);
							mProvinceAdapter.notifyDataSetChanged();
							// 点击最后一级地区事件，拼接完整地址
							mAddress_display_list
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											ProvinceBean mProvinceInfo = (ProvinceBean) parent
													.getItemAtPosition(position);
											addressArray[3] = mProvinceInfo
													.getAreaName();
											addressCodeArray[3] = mProvinceInfo
													.getAreaCode();
											// Names are joined with no separator; for example,
											// areas named A, B, C and D give "ABCD".
											mPopupWindow.dismiss();
											et_regood_address.setText(addressArray[0]
													+ addressArray[1]
													+ addressArray[2]
													+ addressArray[3]);
										}
									});
						}
					}
				} else {
					showToast(msg);
				}
			}
		}
	}

}
