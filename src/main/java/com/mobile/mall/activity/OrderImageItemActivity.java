/*
 * Lists the goods of an order using data passed in the launching Intent. initView reads four
 * string extras and then uses dataFromType ("productDetail" or "orderDetail") together with
 * backType ("exist" or "none") to choose the bean type read from the "orderImageItem" extra and
 * the adapter set on the ListView. From product detail, "exist" lists the ordered goods and "none"
 * lists the understocked goods; from order detail, both backType values list the order's goods
 * with the same adapter. market_price and mModel are passed unchanged to whichever adapter is
 * built.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.adapter.OrderImgExistAdapter;
import com.mobile.mall.adapter.OrderImgItemAdapter;
import com.mobile.mall.adapter.OrderImgUnderAdapter;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.OrderComBackBean;
import com.mobile.mall.bean.OrderReturnOrderBean;

import java.util.List;

/**
 * 商品订单中图片展示item的list
 */
public class OrderImageItemActivity extends BaseActivity {
	
	private Context mContext;
	
	private ListView mOrder_temp_list; //临时显示的每件条目的listview
	private OrderImgItemAdapter mImgAdapter;
	private OrderImgExistAdapter mExistAdapter;
	private OrderImgUnderAdapter mUnderAdapter;
	
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		mContext = this;
		this.hideMenu();
		this.awakenMainTitle(2);
		this.setTitleText(getResources().getString(R.string.my_product_detail));
		this.setView(R.layout.activity_order_image);
		
		mOrder_temp_list = (ListView) findViewById(R.id.ordet_temp_list);
		Intent mIntent = getIntent();
        // The extras are used without a null check, and dataFromType and backType are dereferenced
        // with equals, so the launcher must always supply both.
        Bundle mBundle = mIntent.getExtras();
        String backType = mBundle.getString("backType"); //返回出来的数据类型（exist、none）
        String dataFromType = mBundle.getString("dataFromType");   //由哪个界面跳转进来的：orderDetail订单详情、productDetail商品详情
        String market_price = mBundle.getString("market_price");   //市场价
        String mModel = mBundle.getString("mModel"); //传递过来的型号
        
        // Any value other than the two handled here for either string leaves the list without an
        // adapter, so the screen stays empty.
        if (dataFromType.equals("productDetail")) { //商品详情跳转进入
			if (backType.equals("exist")) { //展示订单列表中的商品
				// The same "orderImageItem" key carries a different bean class depending on
				// dataFromType, so the cast only succeeds when the launcher stored the matching
				// type.
				OrderComBackBean goodDetail = (OrderComBackBean) mBundle.getSerializable("orderImageItem");
				if (goodDetail != null) {
					List<OrderComBackBean.OrderGoodsBean> listGoodsBean = goodDetail.getOrderGoods();
					// A null or empty goods list leaves the ListView without an adapter instead of
					// showing an empty one.
					if(listGoodsBean != null && listGoodsBean.size() > 0){
						mImgAdapter = new OrderImgItemAdapter (mContext, listGoodsBean, market_price, mModel);
						mOrder_temp_list.setAdapter(mImgAdapter);
						mImgAdapter.notifyDataSetChanged();
					}
				}
				
			} else if (backType.equals("none")) { //展示无货商品
				OrderComBackBean goodDetail = (OrderComBackBean) mBundle.getSerializable("orderImageItem");
				if (goodDetail != null) {
					// Reads the understock list of the same bean rather than its ordered goods,
					// and pairs it with the understock adapter.
					List<OrderComBackBean.UnderstockGoodsBean> listUnderBean = goodDetail.getUnderstockGoods();
					if(listUnderBean != null && listUnderBean.size() > 0){
						mUnderAdapter = new OrderImgUnderAdapter (mContext, listUnderBean, market_price, mModel);
						mOrder_temp_list.setAdapter(mUnderAdapter);
						mUnderAdapter.notifyDataSetChanged();
					}
				}
			} 
		} else if (dataFromType.equals("orderDetail")) { //订单详情跳转进入
			if (backType.equals("exist")) { //默认展示商品列表
				OrderReturnOrderBean.DatalistBean goodDetail = (OrderReturnOrderBean.DatalistBean) mBundle.getSerializable("orderImageItem");
				if (goodDetail != null) {
					List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> listGoodsBean = goodDetail.getOrderGoods();
					if(listGoodsBean != null && listGoodsBean.size() > 0){
						mExistAdapter = new OrderImgExistAdapter (mContext, listGoodsBean, market_price, mModel);
						mOrder_temp_list.setAdapter(mExistAdapter);
						mExistAdapter.notifyDataSetChanged();
					}
				}
			} else if (backType.equals("none")) { //无货类型，同样展示订单商品
				OrderReturnOrderBean.DatalistBean goodDetail = (OrderReturnOrderBean.DatalistBean) mBundle.getSerializable("orderImageItem");
				if (goodDetail != null) {
					// Reads getOrderGoods just as the "exist" branch does, so both backType values
					// give the same display when coming from order detail.
					List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> listGoodsBean = goodDetail.getOrderGoods();
					if(listGoodsBean != null && listGoodsBean.size() > 0){
						mExistAdapter = new OrderImgExistAdapter (mContext, listGoodsBean, market_price, mModel);
						mOrder_temp_list.setAdapter(mExistAdapter);
						mExistAdapter.notifyDataSetChanged();
					}
				}
			} 
		}
		
	}

	@Override
	public void initAction() {

	}
	
}
