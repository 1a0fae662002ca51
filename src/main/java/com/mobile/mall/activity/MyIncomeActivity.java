/*
 * Shows the user's income screen, with balance totals above three tabbed record pages. initView
 * inflates the layout, sends the current-account request (tag 0) and binds a ViewPager of lazily
 * created fragments to the tab strip. When the reply arrives, onRequestResponse writes the total
 * and available amounts into the two header views and stores the available amount locally. A
 * page-scroll listener rewrites the tab labels and appends a locally stored bound-customer count
 * to the third tab while that page is in view. freshIncomeData repeats the balance request so the
 * header can be refreshed later.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.CurrentAccountBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.fragment.BindCustomerFragment;
import com.mobile.mall.fragment.IncomeFragment;
import com.mobile.mall.fragment.WithDrawFragment;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.view.PagerChangeTabStrip;

public class MyIncomeActivity extends BaseActivity implements
		View.OnClickListener, FragmentCallBack {

	private PagerChangeTabStrip mTabs;
	private ViewPager mViewPager;
	public IncomePagerAdapter mAdapter;
	private Context mContext;
	private TextView mTv_income_total;
	private TextView mTv_available_income;
	private String available_income = "0.00";
	private int totalNum;

	/**
	 * Each fragment is created the first time the pager asks for its position and is then cached
	 * in a field, so the getters return the instances the pager shows; a getter returns null until
	 * its page has been requested.
	 */
	public class IncomePagerAdapter extends FragmentPagerAdapter {
		private IncomeFragment incomeFragment;
		private WithDrawFragment withDrawFragment;
		private BindCustomerFragment bindCustomerFragment;
		/**
		 * The array length sets the page count to three, and setTitle edits index 2 of this array
		 * in place.
		 */
		private String[] TITLES = { "收益记录", "提现记录", "绑定客户" };

		public IncomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		public IncomeFragment getIncomeFragment() {
			return incomeFragment;
		}

		public WithDrawFragment getWithDrawFragment() {
			return withDrawFragment;
		}

		public BindCustomerFragment getBindCustomerFragment() {
			return bindCustomerFragment;
		}

		public void setTitle(int num) {
			// For example, num 5 turns the third title into the base label followed by "(5)".
			TITLES[2] = "绑定客户" + "(" + num + ")";
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Only positions 0 to 2 reach this switch, because getCount returns 3.
			switch (position) {
			case 0:
				if (null == incomeFragment) {
					incomeFragment = new IncomeFragment();
				}
				fragment = incomeFragment;
				break;
			case 1:
				if (null == withDrawFragment) {
					withDrawFragment = new WithDrawFragment();
				}
				fragment = withDrawFragment;
				break;
			case 2:
				if (null == bindCustomerFragment) {
					bindCustomerFragment = new BindCustomerFragment();
				}
				fragment = bindCustomerFragment;
				break;

			}
			return fragment;

		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		mContext = this;
		this.hideMenu();
		this.awakenMainTitle(2);
		this.setTitleText("我的收益");
		// setView must run before the findViewById calls, since the header and pager views come
		// from this layout.
		this.setView(R.layout.activity_my_income);
		mTv_available_income = (TextView) findViewById(R.id.tv_available_income);
		mTv_income_total = (TextView) findViewById(R.id.tv_income_total);

		// The reply is handled in onRequestResponse under tag 0, which only touches the two header
		// text views found above.
		onRequest(0);
		mTabs = (PagerChangeTabStrip) findViewById(R.id.income_tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_income);
		mAdapter = new IncomePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabs.setViewPager(mViewPager);
	}

	@Override
	public void initAction() {
		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						// The labels are rebuilt from these constants on every callback, so a
						// count appended on page 2 is dropped once scrolling settles on page 0 or
						// 1.
						String[] title = { "收益记录", "提现记录", "绑定客户" };
						// ViewPager passes the index of the leftmost visible page here, so during
						// a swipe between pages 1 and 2 the position is 1 until page 2 fills the
						// screen.
						if (position == 0) {
							((TextView) mTabs.getTabsContainer().getChildAt(0))
									.setText(title[0]);
							((TextView) mTabs.getTabsContainer().getChildAt(1))
									.setText(title[1]);
							((TextView) mTabs.getTabsContainer().getChildAt(2))
									.setText(title[2]);
						}
						if (position == 1) {
							((TextView) mTabs.getTabsContainer().getChildAt(1))
									.setText(title[1]);
							((TextView) mTabs.getTabsContainer().getChildAt(0))
									.setText(title[0]);
							((TextView) mTabs.getTabsContainer().getChildAt(2))
									.setText(title[2]);
						}
						if (position == 2) {

							// The count comes from local storage under "bindCusNum"; a stored "3"
							// shows the title plus "(3)", and an empty value leaves the third
							// tab's current text unchanged.
							if (!StringUtils.isEmpty(LoginManager
									.getLocalInfo("bindCusNum"))) {
								((TextView) mTabs.getTabsContainer()
										.getChildAt(2))
										.setText(title[2]
												+ "("
												+ LoginManager
														.getLocalInfo("bindCusNum")
												+ ")");
							}

							((TextView) mTabs.getTabsContainer().getChildAt(0))
									.setText(title[0]);
							((TextView) mTabs.getTabsContainer().getChildAt(1))
									.setText(title[1]);

						}
					}

					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

				});

	}

	@Override
	public void onFragmentStatus(String state) {

	}

	@Override
	public void onRightBtnText(int listSum) {

	}

	@Override
	public void onFragmentInfoCallBack(String fragmentTag, String info,
			String notes) {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this activity then only closes itself for the
		// title bar's return button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_my_left_return: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		// Only tag 0 builds a request here; other tags reach the base class only.
		if (tag == 0) {
			addParams("membeyType", "1");
			MallRequest mallRequest = postJsonRequest(tag,
					AppHost.GET_CURRENT_ACCOUNTS);
			addRequest(mallRequest);
		}
	}

	@Override
	public void onRequestResponse(boolean success, String returnMsg,
			ResponseBean responseBean) {
		super.onRequestResponse(success, returnMsg, responseBean);
		// Replies for other tags are ignored, and a null bean ends handling without showing any
		// message, even on failure.
		if (responseBean == null || responseBean.getResponseTag() != 0)
			return;
		if (success) {
			CurrentAccountBean currentBean = responseBean
					.parseDataToBean(CurrentAccountBean.class);
			if (currentBean == null) {
				return;
			}
			// Each amount is written only when present, so a partial reply keeps the previous text
			// in the other view.
			if (currentBean.getTotalAcount() != null) {
				mTv_income_total.setText(String.valueOf(currentBean.getTotalAcount()));
			}
			if (currentBean.getAvailableAcount() != null) {
				mTv_available_income.setText(String.valueOf(currentBean
						.getAvailableAcount()));
				// The available amount is saved under "available_income" along with being
				// displayed, so later reads of that key see the latest reply.
				LoginManager
						.saveLocalInfo(
								"available_income",
								String.valueOf(currentBean
										.getAvailableAcount()));
			}

		} else {
			// On failure the message returned with the response is shown as a toast.
			this.showToast(returnMsg);
		}

	}

	// 重新请求账户数据，刷新收益金额
	public void freshIncomeData() {

		// Reissues the tag 0 request, and the header updates again when its reply arrives.
		onRequest(0);
	}

	@Override
	public void queryListSum(int listSum) {

		// Keeps the latest list count reported through the fragment callback.
		totalNum = listSum;

	}

	@Override
	public void awakePageTitle(int resId) {

	}

}
