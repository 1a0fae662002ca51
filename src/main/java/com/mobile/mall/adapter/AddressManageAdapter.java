/*
 * Binds each user shipping address to one row of a list, showing name, phone and a joined address
 * line, and styles two toggles for the default shipping address and the default invoice from the
 * row's two nullable flags. The hosting activity doubles as the AddressCallBack, so delete and
 * set-default clicks go back to it with the address id. The edit action instead starts
 * UpdateAddressActivity itself, carrying the row's fields as intent extras. Every listener and
 * every toggle state is set again on each bind, so a recycled row never keeps the previous
 * address's handlers or styling.
 */
package com.mobile.mall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.UpdateAddressActivity;
import com.mobile.mall.bean.UserAddress;
import com.mobile.mall.interfaces.AddressCallBack;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

public class AddressManageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserAddress> listUserAddress;// 用户收货地址
	/**
	 * Same object as mActivity, held through the callback interface; the click listeners built in
	 * getView report through it.
	 */
	private AddressCallBack mAddressCallBack;
	private Activity mActivity;

	public AddressManageAdapter() {
		super();
	}

	public AddressManageAdapter(Activity activity, Context mContext,
			List<UserAddress> listUserAddress) {
		super();
		this.mContext = mContext;
		this.listUserAddress = listUserAddress;
		this.mActivity = activity;
		// The activity must implement AddressCallBack, or this cast throws ClassCastException when
		// the adapter is created.
		this.mAddressCallBack = (AddressCallBack) activity;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are never asked for a position.
		return listUserAddress != null ? listUserAddress.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listUserAddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, so it does not follow an address if the list is
		// reordered.
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Both builders are created anew on each bind and are captured by the edit listener, so
		// the extras it sends hold exactly the text this bind displayed.
		final StringBuilder tempAddress = new StringBuilder();
		final StringBuilder tempAddressExt = new StringBuilder();

		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout parameters come from the list
			// rather than the XML.
			convertView = mInflater.inflate(R.layout.activity_address_item,
					null);
			viewHolder = new ViewHolder();

			// 领取者姓名
			viewHolder.receiverName = (TextView) convertView
					.findViewById(R.id.tv_display_name);
			// 领取者的联系方式
			viewHolder.receiverMobilePhone = (TextView) convertView
					.findViewById(R.id.tv_display_mobile);
			// 领取者地址信息
			viewHolder.receiverAddress = (TextView) convertView
					.findViewById(R.id.tv_display_address);
			// 设为默认发票
			viewHolder.mTv_default_receive_invoice = (TextView) convertView
					.findViewById(R.id.tv_default_receive_invoice);
			// 设为默认收货地址
			viewHolder.mTv_default_receive_good = (TextView) convertView
					.findViewById(R.id.tv_default_receive_good);
			// The holder rides on the view so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty name or phone clears what a recycled row last showed.
		String receiver = listUserAddress.get(position).getSendeename();
		if (!StringUtils.isEmpty(receiver))
			viewHolder.receiverName.setText(receiver);
		else
			viewHolder.receiverName.setText("");

		String mobilePhone = listUserAddress.get(position).getPhone();
		String provinceName = listUserAddress.get(position).getProvinceName();
		String cityName = listUserAddress.get(position).getCityName();
		String districtName = listUserAddress.get(position).getDistrictName();
		String townName = listUserAddress.get(position).getTownName();
		String address = listUserAddress.get(position).getAddress();
		String addressExt = listUserAddress.get(position).getAddressExt();

		if (!StringUtils.isEmpty(mobilePhone))
			viewHolder.receiverMobilePhone.setText(mobilePhone);
		else
			viewHolder.receiverMobilePhone.setText("");

		// Region parts are joined with no separator, skipping any that StringUtils.isEmpty reports
		// empty; for example province "Guangdong", city "Shenzhen" and empty district and town
		// give "GuangdongShenzhen".
		if (!StringUtils.isEmpty(provinceName))
			tempAddress.append(provinceName);
		if (!StringUtils.isEmpty(cityName))
			tempAddress.append(cityName);
		if (!StringUtils.isEmpty(districtName))
			tempAddress.append(districtName);
		if (!StringUtils.isEmpty(townName))
			tempAddress.append(townName);
		if (!StringUtils.isEmpty(address))
			tempAddressExt.append(address);
		if (!StringUtils.isEmpty(addressExt))
			tempAddressExt.append(addressExt);

		// The region prefix and the street part are shown as one string, though the edit screen
		// receives them as two separate extras.
		viewHolder.receiverAddress.setText(tempAddress.toString()
				+ tempAddressExt.toString());

		// 修改收货地址
		TextView tv_update_address = (TextView) convertView
				.findViewById(R.id.tv_edit_address);

		// 设为默认收货地址
		TextView tv_set_default_address = (TextView) convertView
				.findViewById(R.id.tv_default_receive_good);

		// 此监听会被下方的默认收货地址监听覆盖
		tv_set_default_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddressCallBack.onDeleteAddressCallBack(
						listUserAddress.get(position).getId(), position);
			}

		});

		// 修改收货地址
		tv_update_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fields are read again from the list at click time by the captured position,
				// while location and detailaddress reuse this bind's builders; the id is sent as a
				// String.
				Intent intent = new Intent(mContext,
						UpdateAddressActivity.class);
				intent.putExtra("addressId",
						String.valueOf(listUserAddress.get(position).getId()));
				intent.putExtra("sendeename", listUserAddress.get(position)
						.getSendeename());
				intent.putExtra("phone", listUserAddress.get(position)
						.getPhone());
				intent.putExtra("emall", listUserAddress.get(position)
						.getEmall());
				intent.putExtra("postcode", listUserAddress.get(position)
						.getPostcode());
				intent.putExtra("location", tempAddress.toString());
				intent.putExtra("detailaddress", tempAddressExt.toString());
				mContext.startActivity(intent);
			}
		});

		// 删除收货地址
		TextView tv_delete_address = (TextView) convertView
				.findViewById(R.id.tv_delete_address);

		tv_delete_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position travels with the id so the activity can drop the matching row after
				// deleting.
				mAddressCallBack.onDeleteAddressCallBack(
						listUserAddress.get(position).getId(), position);
			}

		});

		// Both flags non-null: each is compared with 0 and 1 after unboxing, and a selected toggle
		// is drawn orange with the selected background. A value other than 0 or 1 matches none of
		// the four cases, so the toggles keep whatever state the row last had.
		if (listUserAddress.get(position).getIsEmsDefault() != null
				&& listUserAddress.get(position).getIsInvoiceDefault() != null) {
			// 全部成为第一次使用 默认未选中
			if (listUserAddress.get(position).getIsEmsDefault() == 0
					&& listUserAddress.get(position).getIsInvoiceDefault() == 0) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(true);
				viewHolder.mTv_default_receive_invoice.setEnabled(true);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_unselected);
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(true);
				viewHolder.mTv_default_receive_good.setEnabled(true);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_unselected);
			}
			// EMS收货默认选中
			if (listUserAddress.get(position).getIsEmsDefault() == 1
					&& listUserAddress.get(position).getIsInvoiceDefault() == 0) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(true);
				viewHolder.mTv_default_receive_invoice.setEnabled(true);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_unselected);
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(false);
				// Disabling the selected toggle keeps the set-default listener bound below from
				// firing on it, since a disabled view does not perform clicks.
				viewHolder.mTv_default_receive_good.setEnabled(false);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_selected);
			}

			// 普通发票默认选中
			if (listUserAddress.get(position).getIsEmsDefault() == 0
					&& listUserAddress.get(position).getIsInvoiceDefault() == 1) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(false);
				viewHolder.mTv_default_receive_invoice.setEnabled(false);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_selected);
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(true);
				viewHolder.mTv_default_receive_good.setEnabled(true);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_unselected);
			}
			// 全部被选择
			if (listUserAddress.get(position).getIsEmsDefault() == 1
					&& listUserAddress.get(position).getIsInvoiceDefault() == 1) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(false);
				viewHolder.mTv_default_receive_invoice.setEnabled(false);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_selected);
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(false);
				viewHolder.mTv_default_receive_good.setEnabled(false);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_selected);
			}
			/**
			 * 默认收货地址非空 默认发票空
			 */
		} else if (listUserAddress.get(position).getIsEmsDefault() != null
				&& listUserAddress.get(position).getIsInvoiceDefault() == null) {

			// A null invoice flag shows the invoice toggle unselected.
			viewHolder.mTv_default_receive_invoice.setClickable(true);
			viewHolder.mTv_default_receive_invoice.setEnabled(true);
			viewHolder.mTv_default_receive_invoice
					.setTextColor(mContext.getResources().getColor(
							R.color.invoice_text));
			viewHolder.mTv_default_receive_invoice
					.setBackgroundResource(R.drawable.address_default_unselected);
			// The shipping flag is non-null on this path, so unboxing it for the comparison cannot
			// throw.
			if (listUserAddress.get(position).getIsEmsDefault() == 0) {
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(true);
				viewHolder.mTv_default_receive_good.setEnabled(true);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_unselected);
			}
			// Only 0 and 1 change the shipping toggle here; any other value leaves it as it was.
			if (listUserAddress.get(position).getIsEmsDefault() == 1) {
				// 默认收货地址
				viewHolder.mTv_default_receive_good.setClickable(false);
				viewHolder.mTv_default_receive_good.setEnabled(false);
				viewHolder.mTv_default_receive_good
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_good
						.setBackgroundResource(R.drawable.address_default_selected);
			}
			/**
			 * 默认发票非空 默认收货地址空
			 */
		} else if (listUserAddress.get(position).getIsEmsDefault() == null
				&& listUserAddress.get(position).getIsInvoiceDefault() != null) {
			// A null shipping flag shows the shipping toggle unselected.
			viewHolder.mTv_default_receive_good.setClickable(true);
			viewHolder.mTv_default_receive_good.setEnabled(true);
			viewHolder.mTv_default_receive_good
					.setTextColor(mContext.getResources().getColor(
							R.color.invoice_text));
			viewHolder.mTv_default_receive_good
					.setBackgroundResource(R.drawable.address_default_unselected);
			// The invoice flag is non-null here, so this comparison is safe to unbox.
			if (listUserAddress.get(position).getIsInvoiceDefault() == 0) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(true);
				viewHolder.mTv_default_receive_invoice.setEnabled(true);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.invoice_text));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_unselected);
			}
			if (listUserAddress.get(position).getIsInvoiceDefault() == 1) {
				// 默认发票的点击区和展示
				viewHolder.mTv_default_receive_invoice.setClickable(false);
				viewHolder.mTv_default_receive_invoice.setEnabled(false);
				viewHolder.mTv_default_receive_invoice
						.setTextColor(mContext.getResources().getColor(
								R.color.orange));
				viewHolder.mTv_default_receive_invoice
						.setBackgroundResource(R.drawable.address_default_selected);
			}
			/**
			 * 一开始创建的时候
			 */
		} else {
			// 默认发票的点击区和展示
			viewHolder.mTv_default_receive_invoice.setClickable(true);
			// Both flags null: each toggle is shown unselected and clickable.
			viewHolder.mTv_default_receive_invoice.setEnabled(true);
			viewHolder.mTv_default_receive_invoice
					.setTextColor(mContext.getResources().getColor(
							R.color.invoice_text));
			viewHolder.mTv_default_receive_invoice
					.setBackgroundResource(R.drawable.address_default_unselected);
			// 默认收货地址
			viewHolder.mTv_default_receive_good.setClickable(true);
			viewHolder.mTv_default_receive_good.setEnabled(true);
			viewHolder.mTv_default_receive_good.setTextColor(mContext
					.getResources().getColor(R.color.invoice_text));
			viewHolder.mTv_default_receive_good
					.setBackgroundResource(R.drawable.address_default_unselected);
		}

		// 默认收货地址
		viewHolder.mTv_default_receive_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shipping toggle reports the address id with the value 3; this listener
				// replaces the one set earlier on the same view.
				mAddressCallBack.onSetDefaultAddressCallBack(
						listUserAddress.get(position).getId(), 3);
			}
		});

		// 默认发票
		viewHolder.mTv_default_receive_invoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The invoice toggle reports the same id with the value 4, which is how the
				// callback's second argument tells the two toggles apart.
				mAddressCallBack.onSetDefaultAddressCallBack(
						listUserAddress.get(position).getId(), 4);
			}
		});

		// The same view comes back for recycling, carrying its holder tag.
		return convertView;
	}

	/**
	 * Caches the row's views; created once per inflated row and reused through the tag.
	 */
	private class ViewHolder {
		private TextView receiverName;// 姓名
		private TextView receiverMobilePhone;// 手机号码
		private TextView receiverAddress;// 收货地址
		private TextView mTv_default_receive_invoice;// 设为默认发票
		private TextView mTv_default_receive_good;// 设为默认收货地址
	}

}
