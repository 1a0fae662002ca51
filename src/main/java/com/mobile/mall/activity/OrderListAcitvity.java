/*
 * Shows the user's orders as tabbed pages and decides what Back does afterwards. initView reads
 * the starting tab from the "pos" extra, builds the pager with OrderListConfAdapter, binds the tab
 * strip and selects that tab, then reads the "isPay" flag. Both the hardware Back key and the
 * title return button go through goPayBack. When the screen was opened after a payment, goPayBack
 * first closes the product detail, payment success and product list activities through AppManager
 * and saves a return flag before finishing.
 */
package com.mobile.mall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.mall.R;
import com.mobile.mall.adapter.OrderListConfAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.view.PagerSlidingTabStrip;

/**
 * 类说明：
 *         我的订单-ViewPager
 * 
 */
public class OrderListAcitvity extends BaseActivity implements FragmentCallBack {
	
	public OrderListConfAdapter orderListAdapter; //订单列表适配器
	private Boolean isPay = false; //是否为支付成功后进入

	/**
	 * Starts at 0 but is replaced from the extras in getCurrentItemPos before the pager reads it.
	 */
	private int pos = 0; 			//当前项
	
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		this.awakenMainTitle(2);
		this.setTitleText(getResources().getString(R.string.order_list_title));
		this.setView(R.layout.activity_order_list);
		// getCurrentItemPos must run before initViewPager, because setCurrentItem there uses pos.
		getCurrentItemPos();
		initViewPager();
		getIsPay();
	}

	@Override
	public void initAction() {

	}
	
	/**
     * 获取当前项
     */
    public void getCurrentItemPos(){  	
    	Bundle mBundle = getIntent().getExtras();
    	// The extras are used without a null check, so the launcher must always pass a Bundle;
    	// when it has no "pos" key, getInt returns 0 and the first tab opens.
    	pos = mBundle.getInt("pos");
    }

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		PagerSlidingTabStrip psTabsOrderList = (PagerSlidingTabStrip) findViewById(R.id.psTabsOrderList);
		ViewPager vpagerOrderList = (ViewPager) findViewById(R.id.vpagerOrderList);
		orderListAdapter = new OrderListConfAdapter(getSupportFragmentManager());
		vpagerOrderList.setAdapter(orderListAdapter);
		psTabsOrderList.setViewPager(vpagerOrderList,null,null);	//绑定tab
		vpagerOrderList.setCurrentItem(pos);
	}
	
	/**
	 * 	获取是否是支付成功之后的界面
	 */
	public void getIsPay(){
		// When the extra is missing this defaults to false, so Back simply finishes.
		isPay = this.getIntent().getBooleanExtra("isPay", false);
	}
	
	/**
	 * 关于支付成功之后点击返回键的处理
	 */
	public void goPayBack(){
		if(isPay){
			AppManager mManager = AppManager.getAppManager();
			mManager.finishActivity(ProductDetailActivity.class);
			mManager.finishActivity(PaySuccessActivity.class);
			mManager.finishActivity(ProductListActivity.class);
			
			// 保存从订单列表返回的标记
			LoginManager.saveLocalInfo("isOrderListComeBack", "1");
			this.finish();
		}else{
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through goPayBack. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goPayBack();
			// Returning true consumes the key, so the default Back handling does not also run
			// after goPayBack.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_my_left_return: // 返回
			goPayBack();
			break;
		}

	}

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
	public void awakePageTitle(int length) {
		
	}

}
