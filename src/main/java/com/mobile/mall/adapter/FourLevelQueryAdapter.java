/*
 * Lists user address entries showing only a name taken from each entry's sendee-name field,
 * reusing the address row layout. A null value or the text "null" is shown as an empty name.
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
import com.mobile.mall.bean.UserAddress;

import java.util.List;

public class FourLevelQueryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserAddress> listUserAddress;// 用户收货地址
	@SuppressWarnings("unused")
	private Activity mActivity;
	public FourLevelQueryAdapter() {
		super();
	}
	public FourLevelQueryAdapter(Activity activity, Context mContext,
			List<UserAddress> listUserAddress) {
		super();
		this.mContext = mContext;
		this.listUserAddress = listUserAddress;
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// With a null list the adapter reports no rows.
		return listUserAddress != null ? listUserAddress.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listUserAddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringBuilder location = new StringBuilder();
		ViewHolder viewHolder;
		if (convertView == null) {
			// Only the name view of the shared row layout is looked up; the row's other views keep
			// their layout defaults.
			convertView = mInflater.inflate(R.layout.activity_address_item,
					null);
			viewHolder = new ViewHolder();

			// 据点名称
			viewHolder.receiverName = (TextView) convertView
					.findViewById(R.id.tv_display_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The name is held as an Object and turned into text with toString, which is why the
		// string "null" needs its own check.
		Object receiverObj = listUserAddress.get(position).getSendeename();
		// Both a null value and the literal text "null" show an empty name, also on a recycled row.
		if (receiverObj == null || receiverObj.toString().equals("null")) {
			viewHolder.receiverName.setText("");
		} else {
			viewHolder.receiverName.setText(listUserAddress.get(position).getSendeename().toString());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView receiverName;// 姓名
	}

}
