/*
 * Hosts two list pages in a ViewPager with a tab strip and turns search and filter input into
 * calls on whichever page is showing. Pressing Enter in the search box, or confirming one of three
 * drop-down popups, ends in setFilter, which picks the supply or buy fragment from the pager index
 * and passes it a flag and a string. Each popup is built anew by showFilterPop below the filter
 * bar, kept in mPopupWindow, and dismissed by its own button once its input passes the checks. The
 * FragmentCallBack methods have empty bodies.
 */
package com.mobile.mall.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.adapter.SupplyPagerAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.fragment.BuyFragment;
import com.mobile.mall.fragment.SupplyFragment;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.view.PagerSlidingTabStrip;

import java.util.Calendar;

/**
 * 供求信息：供应信息 / 求购信息 两个列表，标题栏搜索关键字，所在地、发布时间、价格区间筛选。
 * 筛选作用于当前显示的列表（setMsgByActivity）：
 * 0 关键字；1 所在地（省市区连写）；2 发布时间 "yyyy-MM-dd,yyyy-MM-dd"；3 价格区间 "最低价,最高价"。
 */
public class SupplyActivity extends BaseActivity implements FragmentCallBack {

	/**
	 * Set to this activity in initView; it is the Context for the date dialog and for the input
	 * method service.
	 */
	private Context mContext;
	private ViewPager mViewPager;
	private SupplyPagerAdapter mAdapter;
	private RelativeLayout mRlFilter;
	private TextView mTvSupplyArea;
	private TextView mTvSupplyTime;
	private TextView mTvSupplyPrice;
	private EditText mEtSearch;
	/**
	 * The popup shown last. Each showFilterPop call replaces it, and the confirm handlers dismiss
	 * through this field, so it has to be the popup that owns the pressed button.
	 */
	private PopupWindow mPopupWindow;

	@Override
	public void initView() {
		mContext = this;
		hideMenu();
		awakenMainTitle(2);
		setTitleText("供求信息");
		showSearch();
		setView(R.layout.activity_supply);

		mEtSearch = (EditText) findViewById(R.id.et_search);
		mRlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
		mTvSupplyArea = (TextView) findViewById(R.id.tvSupplyArea);
		mTvSupplyTime = (TextView) findViewById(R.id.tvSupplyTime);
		mTvSupplyPrice = (TextView) findViewById(R.id.tvSupplyPrice);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.vpager_supply);
		mAdapter = new SupplyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		tabs.setViewPager(mViewPager, null, null);	//绑定tab
	}

	@Override
	public void initAction() {
		// setOnClickListener(this) compiles because BaseActivity is a View.OnClickListener; these
		// clicks arrive in onClick below.
		mTvSupplyArea.setOnClickListener(this);
		mTvSupplyTime.setOnClickListener(this);
		mTvSupplyPrice.setOnClickListener(this);

		// 搜索：回车按关键字查询当前列表
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of Enter searches, so one key press, which sends a down and an
				// up event, filters once; returning false leaves the event unconsumed for the
				// EditText.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					closeKeyboard(mEtSearch);
					setFilter(0, mEtSearch.getText().toString().trim());
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * 把筛选条件交给当前显示的列表
	 */
	private void setFilter(int flag, String value) {
		// Index 0 is the supply page and any other index is the buy page; if the adapter returns
		// null for that page, the filter is dropped without notice.
		if (mViewPager.getCurrentItem() == 0) {
			SupplyFragment supplyFragment = mAdapter.getSupplyFragment();
			if (supplyFragment != null) {
				supplyFragment.setMsgByActivity(flag, value);
			}
		} else {
			BuyFragment buyFragment = mAdapter.getBuyFragment();
			if (buyFragment != null) {
				buyFragment.setMsgByActivity(flag, value);
			}
		}
	}

	/**
	 * 在筛选栏下方弹出筛选内容
	 */
	private View showFilterPop(int layoutId) {
		// The view is inflated without a parent, so its size comes from the PopupWindow's
		// MATCH_PARENT width and WRAP_CONTENT height set below, not from the layout root.
		View view = getLayoutInflater().inflate(layoutId, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The white background together with setFocusable and setOutsideTouchable lets a touch
		// outside the popup or the back key dismiss it, and focus lets the popup's EditTexts take
		// typing.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(mRlFilter);
		return view;
	}

	/**
	 * 所在地
	 */
	private void showAreaFilter() {
		View view = showFilterPop(R.layout.layout_supply_pro_pop);
		final EditText etProvince = (EditText) view.findViewById(R.id.id_province);
		final EditText etCity = (EditText) view.findViewById(R.id.id_city);
		final EditText etDistrict = (EditText) view.findViewById(R.id.id_district);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three parts are joined with no separator and blanks are allowed, e.g. "A",
				// "B" and "" give "AB", and all three empty sends "" with flag 1.
				String address = etProvince.getText().toString().trim()
						+ etCity.getText().toString().trim()
						+ etDistrict.getText().toString().trim();
				mPopupWindow.dismiss();
				setFilter(1, address);
			}
		});
	}

	/**
	 * 发布时间
	 */
	private void showTimeFilter() {
		View view = showFilterPop(R.layout.layout_supply_filter_time);
		final TextView tvStartDate = (TextView) view.findViewById(R.id.tv_sup_start_date);
		final TextView tvEndDate = (TextView) view.findViewById(R.id.tv_sup_end_date);
		Button btnQueryDate = (Button) view.findViewById(R.id.btn_query_date);
		tvStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(tvStartDate);
			}
		});
		tvEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(tvEndDate);
			}
		});
		btnQueryDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks refuse an empty text, so a date must have been set on each TextView;
				// the value sent joins start and end with a comma.
				String startDate = tvStartDate.getText().toString();
				String endDate = tvEndDate.getText().toString();
				if (StringUtils.isEmpty(startDate)) {
					showToast("请选择开始日期");
					return;
				}
				if (StringUtils.isEmpty(endDate)) {
					showToast("请选择结束日期");
					return;
				}
				mPopupWindow.dismiss();
				setFilter(2, startDate + "," + endDate);
			}
		});
	}

	/**
	 * 选择日期，格式 yyyy-MM-dd
	 */
	private void pickDate(final TextView tvDate) {
		// The dialog opens on today's date. Calendar.MONTH and the listener's monthOfYear both
		// count from zero, hence the +1 when formatting: index 2 and day 5 give "-03-05", with the
		// year padded to four digits.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dateDlg = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tvDate.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}

	/**
	 * 价格区间
	 */
	private void showPriceFilter() {
		View view = showFilterPop(R.layout.layout_supply_filter_price);
		final EditText etStartPrice = (EditText) view.findViewById(R.id.et_sup_start_price);
		final EditText etEndPrice = (EditText) view.findViewById(R.id.et_sup_end_price);
		Button btnQueryPrice = (Button) view.findViewById(R.id.btn_query_price);
		btnQueryPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prices are sent as typed, not parsed or compared, e.g. "10" and "200" give
				// "10,200".
				String startPrice = etStartPrice.getText().toString().trim();
				String endPrice = etEndPrice.getText().toString().trim();
				if (StringUtils.isEmpty(startPrice)) {
					showToast("请输入最低价格");
					return;
				}
				if (StringUtils.isEmpty(endPrice)) {
					showToast("请输入最高价格");
					return;
				}
				mPopupWindow.dismiss();
				setFilter(3, startPrice + "," + endPrice);
			}
		});
	}

	/**
	 * 收起输入法键盘
	 */
	public void closeKeyboard(EditText mEditText) {
		// Hiding by the field's window token closes the soft keyboard for that window; flag 0 adds
		// no extra conditions.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first; each of the three filter labels then opens its own popup.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvSupplyArea:
			showAreaFilter();
			break;
		case R.id.tvSupplyTime:
			showTimeFilter();
			break;
		case R.id.tvSupplyPrice:
			showPriceFilter();
			break;
		default:
			break;
		}
	}

	/**
	 * This and the following callback methods are empty, so status, info, list count, button text
	 * and title events are ignored here.
	 */
	@Override
	public void onFragmentStatus(String state) {

	}

	@Override
	public void onFragmentInfoCallBack(String fragmentTag, String info, String notes) {

	}

	@Override
	public void queryListSum(int listSum) {

	}

	@Override
	public void onRightBtnText(int pos) {

	}

	@Override
	public void awakePageTitle(int flag) {

	}

}
