/*
 * Shows a grid of brand logos from a list that the launching screen passes as a serializable extra
 * under "dataListBean". Tapping a logo opens ProductListActivity with that brand's id as
 * "brandNo". The inner adapter binds each cell's image through GlideUtils and reuses cells through
 * a view holder. The FragmentCallBack methods are empty.
 */
package com.mobile.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.HomeBean;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.utils.GlideUtils;

import java.util.List;

public class AllBrandActivity extends BaseActivity implements FragmentCallBack {
	
	private GridView mBrandGridView;
	/**
	 * The adapter and the click listener share this one list, so a grid position maps to the same
	 * brand in both.
	 */
	private List<HomeBean.BrandListBean> mBrandListBean;
	private Context mContext;
	
	@Override
	public void initView() {
		awakenMainTitle(2);
    	setTitleText("\u5168\u90e8\u54c1\u724c");
    	hideMenu();
		setView(R.layout.activity_all_brand);
		mContext = AllBrandActivity.this;
		initBrandView();
	}

	@Override
	public void initAction() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void awakePageTitle(int direct) {
		
	}

	@Override
	public void onRightBtnText(int direct) {
		
	}
	@Override
	public void onFragmentStatus(String status) {
		
	}
	@Override
	public void onFragmentInfoCallBack(String fromTag, String toTag, String data) {
		
	}
	@Override
	public void queryListSum(int totalSum) {
		
	}
	
	public void initBrandView() {
		// The cast is unchecked. If the extra is absent the list is null, getCount returns 0 and
		// the grid stays empty.
		mBrandListBean= (List<HomeBean.BrandListBean>) getIntent().getSerializableExtra("dataListBean");
		
		mBrandGridView = findViewById(R.id.gridAllBrand);
		GridViewAdapter mGridViewAdapter = new GridViewAdapter(mContext, mBrandListBean);
    	mBrandGridView.setAdapter(mGridViewAdapter);
    	
    	mBrandGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The numeric brand id is sent as a String extra under "brandNo".
					String brandId = String.valueOf(mBrandListBean.get(position).getBrandId());
					goGoodsList(brandId);
			}
		});
	}
	
	public void goGoodsList(String brandId){
		// 跳转到列表,并传递id过去
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, ProductListActivity.class);
		mIntent.putExtra("brandNo", brandId);
		startActivity(mIntent);
	}
	
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<HomeBean.BrandListBean> brandListBean;

		public GridViewAdapter(){}
		public GridViewAdapter(Context mContext, List<HomeBean.BrandListBean> brandListBean) {
			this.mContext = mContext;
			this.brandListBean = brandListBean;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells instead of failing.
			return brandListBean != null ? brandListBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return brandListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the brand beans are looked up by index only.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A cell is inflated only when no recycled one is offered; a recycled cell brings its
			// holder back through the tag.
			if (convertView == null) {
				// Inflating with a null parent drops the root's layout parameters, which is why
				// the InflateParams warning is suppressed.
				convertView = mInflater.inflate(R.layout.item_all_brand, null);
				viewHolder = new ViewHolder();
				viewHolder.imgAllBrand = (ImageView) convertView
						.findViewById(R.id.imgAllBrand);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The logo is loaded on every bind, so a recycled cell always shows the image for its
			// current position.
			GlideUtils.loadMainImage(mContext,brandListBean.get(position).getBrandLogo(),viewHolder.imgAllBrand);
			
			return convertView;
		}

		private class ViewHolder {
			private ImageView imgAllBrand;
		}
	}
}
