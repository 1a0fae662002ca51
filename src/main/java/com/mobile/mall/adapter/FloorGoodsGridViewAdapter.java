/*
 * Fills each grid cell of a home-page floor with one goods item: its first image loaded through
 * GlideUtils, a bracketed brand plus goods name, and a yuan price. The cell layout's right-hand
 * label is always hidden, and recycled cells reuse their cached views through a holder tag.
 */
package com.mobile.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.HomeFloorGoodsBean;
import com.mobile.mall.utils.GlideUtils;

import java.util.List;

public class FloorGoodsGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeFloorGoodsBean.DatalistBean> mFloorGoodsList;

	public FloorGoodsGridViewAdapter() {
		super();
	}

	public FloorGoodsGridViewAdapter(Context mContext, List<HomeFloorGoodsBean.DatalistBean> mFloorGoodsList) {
		super();
		this.mContext = mContext;
		this.mFloorGoodsList = mFloorGoodsList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields no cells, so getView never reads from it.
		return mFloorGoodsList != null ? mFloorGoodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFloorGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The layout is shared with a car hot-style item; only the four views below are used.
			convertView = mInflater.inflate(R.layout.adapter_car_hot_style, null);
			viewHolder = new ViewHolder();

			viewHolder.goodPhoto = (ImageView) convertView.findViewById(R.id.img_car_recommend);
			viewHolder.goodName = (TextView) convertView.findViewById(R.id.tv_car_recommend_name);
			viewHolder.goodPriceLeft = (TextView) convertView.findViewById(R.id.tv_carHotStartPrice2);
			viewHolder.goodNumRight = (TextView) convertView.findViewById(R.id.tv_carHotDiscount_Blue);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GlideUtils.loadMainImage(mContext, mFloorGoodsList.get(position).getGoodsImageFirst(), viewHolder.goodPhoto);
		// Brand sits in corner brackets before the name, e.g. brand "Acme" and name "Kettle" show
		// "「Acme」Kettle"; a null brand prints as "null".
		viewHolder.goodName.setText("「" + mFloorGoodsList.get(position).getBrandName() + "」"
				+ mFloorGoodsList.get(position).getGoodsName());
		// The price is prefixed with the full-width yuan sign and printed as the bean's value
		// stands, with no formatting.
		viewHolder.goodPriceLeft.setText("￥" + mFloorGoodsList.get(position).getPrice());
		// Hidden on every bind, so this grid never shows the right-hand sales label.
		viewHolder.goodNumRight.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		private ImageView goodPhoto;// 商品图片
		private TextView goodName;// 商品名称
		private TextView goodPriceLeft;// 左边价格
		private TextView goodNumRight;// 右边的销售额
	}
}
