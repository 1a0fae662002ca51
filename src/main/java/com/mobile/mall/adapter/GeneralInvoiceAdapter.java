/*
 * Lists a user's plain invoices, showing each company name and wiring two actions per row. Edit
 * starts UpdateGenInvActivity with the invoice id and title as extras; delete hands the id and row
 * position to the InvoiceCallBack given at construction. Listeners are rebuilt on each bind so a
 * recycled row acts on its current invoice.
 */
package com.mobile.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.UpdateGenInvActivity;
import com.mobile.mall.bean.UserInvoice;
import com.mobile.mall.interfaces.InvoiceCallBack;

import java.util.List;

public class GeneralInvoiceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserInvoice.PlainInvoiceListBean> listUserInvoice;// 用户普通发票

	/**
	 * Supplied by the creator rather than cast from the context, so any InvoiceCallBack
	 * implementation can receive deletes.
	 */
	private InvoiceCallBack mGeneralICallBack;

	public GeneralInvoiceAdapter() {
		super();
	}

	/**
	 * The callback comes first and the context second, unlike the address adapters.
	 */
	public GeneralInvoiceAdapter(InvoiceCallBack generalInvoiceCallBack,
			Context mContext, List<UserInvoice.PlainInvoiceListBean> listUserInvoice) {
		super();
		this.mContext = mContext;
		this.listUserInvoice = listUserInvoice;
		this.mGeneralICallBack = generalInvoiceCallBack;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return listUserInvoice != null ? listUserInvoice.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listUserInvoice.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_invoice_general_item, null);
			viewHolder = new ViewHolder();
			// 用户发票抬头
			viewHolder.userInvoiceTitle = (TextView) convertView.findViewById(R.id.tv_invoiceTitle);
			// 发票抬头说明即抬头名称
			viewHolder.userInvoiceTitleDec = (TextView) convertView.findViewById(R.id.tv_invoiceTitleDec);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the company name is filled in; the holder's title view keeps its layout text.
		viewHolder.userInvoiceTitleDec.setText(listUserInvoice.get(position).getCompanyName());
		
		// 编辑发票信息
		TextView mTv_edit_address = (TextView) convertView.findViewById(R.id.tv_edit_address);
		// 删除发票信息
		TextView mTv_delete_address = (TextView) convertView.findViewById(R.id.tv_delete_address);
		// 编辑发票信息
		mTv_edit_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, UpdateGenInvActivity.class);
				// The id is turned into a String by appending an empty string, e.g. 12 becomes
				// "12".
				mIntent.putExtra("invoiceId", listUserInvoice.get(position).getId() + "");
				mIntent.putExtra("invoiceTitle", listUserInvoice.get(position).getCompanyName());
				mContext.startActivity(mIntent);
			}
		});
		// 删除发票信息
		mTv_delete_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is final and captured here, so the callback gets the row's index at
				// bind time along with the id.
				mGeneralICallBack.onDeleteInvCallBack(listUserInvoice.get(position).getId(), position);
			}

		});
		// Returned with its holder tag so the list can recycle it.
		return convertView;
	}

	private class ViewHolder {
		private TextView userInvoiceTitle;// 发票头部
		private TextView userInvoiceDetail;
		private TextView userInvoiceTitleDec;
		private TextView userInvoiceDetailDec;
	}

}
