/*
 * Rows are recycled through a ViewHolder kept in each view's tag, so findViewById runs once per
 * inflated row; a null list gives a count of zero.
 */
package com.mobile.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.ProvinceBean;

import java.util.List;

/**
 * 省市区街道选择列表: one area name per row. getItem returns the ProvinceBean.
 */
public class ProvinceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ProvinceBean> listProvince;// 地区
	@SuppressWarnings("unused")
	private Activity mActivity;

	public ProvinceAdapter(Activity activity, Context mContext,
			List<ProvinceBean> listProvince) {
		super();
		this.listProvince = listProvince;
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return listProvince != null ? listProvince.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listProvince.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an area when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated against the parent without attaching, which AdapterView requires.
			convertView = mInflater.inflate(R.layout.activity_display_area_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.areaName = (TextView) convertView
					.findViewById(R.id.tv_area_fontsss);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only areaName is shown; areaCode stays in the bean returned by getItem.
		viewHolder.areaName.setText(listProvince.get(position).getAreaName());
		return convertView;
	}

	private class ViewHolder {
		private TextView areaName;// 地区名称
	}

}
