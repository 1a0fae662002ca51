/*
 * Binds each invoice record in the supplied list to a row showing its company name and taxpayer
 * number, and wires each row's edit and delete actions. Edit opens UpdateSpeInvActivity with the
 * record's fields packed as Intent extras. Delete is handed to the InvoiceCallBack with the record
 * id and row position, leaving any change to the list to the caller. The list is held by
 * reference, so changes the owner makes to it show on the next refresh.
 */
package com.mobile.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.UpdateSpeInvActivity;
import com.mobile.mall.bean.UserInvoice;
import com.mobile.mall.interfaces.InvoiceCallBack;

import java.util.List;

public class SpecialInvoiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept as passed in; a null list gives zero rows through getCount.
     */
    private List<UserInvoice.AppreciationInvoiceListBean> listUserInvoice;
    private InvoiceCallBack mSpecialCallBack;

    /**
     * Leaves every field null; getCount then reports zero rows, so no row is ever built.
     */
    public SpecialInvoiceAdapter(){}

    public SpecialInvoiceAdapter(InvoiceCallBack specialInvoiceCallBack, Context context, List<UserInvoice.AppreciationInvoiceListBean> list) {
        mContext = context;
        listUserInvoice = list;
        mSpecialCallBack=specialInvoiceCallBack;
        mInflater = LayoutInflater.from(mContext);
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
        // Row ids are plain positions, so they shift when items are removed and never identify an
        // invoice; the invoice id is read from the bean instead.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates a row only when there is no recycled view to reuse; the holder is stored as the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_invoice_special_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userUnitName = (TextView) convertView.findViewById(R.id.tv_unitName);
            viewHolder.userUnitNameDec = (TextView) convertView.findViewById(R.id.tv_unitNameDec);
            viewHolder.userNaShuiRen = (TextView) convertView.findViewById(R.id.tv_nashuirenNo);
            viewHolder.userNaShuiRenDec = (TextView) convertView.findViewById(R.id.tv_nashuirenNoDec);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinds text on every call because a recycled row still shows the previous item's
        // values.
        viewHolder.userUnitNameDec.setText(listUserInvoice.get(position).getCompanyName());
        viewHolder.userNaShuiRenDec.setText(listUserInvoice.get(position).getInvoiceTaxesNo());


        // The edit and delete views are not kept in the holder, so they are looked up again on
        // each bind.
        TextView mTv_edit_address= (TextView) convertView.findViewById(R.id.tv_edit_address);
        TextView mTv_delete_address= (TextView) convertView.findViewById(R.id.tv_delete_address);
        //编辑发票点击事件
        mTv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(mContext, UpdateSpeInvActivity.class);
                // The numeric id becomes a String by concatenation. These extra keys are the names
                // the edit screen must look up, so renaming one here breaks that handoff.
                mIntent.putExtra("invoiceId",listUserInvoice.get(position).getId()+"");
                mIntent.putExtra("uintName",listUserInvoice.get(position).getCompanyName());
                mIntent.putExtra("nashuirenNo",listUserInvoice.get(position).getInvoiceTaxesNo());
                mIntent.putExtra("registerAddress",listUserInvoice.get(position).getRegisteredAddress());
                mIntent.putExtra("rehisterPhone",listUserInvoice.get(position).getRegisteredPhone());
                mIntent.putExtra("openBankName",listUserInvoice.get(position).getBankName());
                mIntent.putExtra("openBankAccount",listUserInvoice.get(position).getBankAccount());
                mIntent.putExtra("certificateUrl",listUserInvoice.get(position).getCertificateInfo());
                mContext.startActivity(mIntent);
            }
        });

        //移除发票点击事件
        mTv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the click; the adapter does not remove the item itself, so the
                // callback's owner must update the list and refresh.
                mSpecialCallBack.onDeleteInvCallBack(listUserInvoice.get(position).getId(),position);
            }
        });

        return convertView;
    }

    /**
     * 重用缓存控件
     */
    private class ViewHolder {
        private TextView userUnitName;// 单位名称
        private TextView userUnitNameDec;// 单位名称描述
        private TextView userNaShuiRen;// 纳税人识别号
        private TextView userNaShuiRenDec;// 纳税人识别号描述
        private TextView userInvoiceDetail;// 发票明细
        private TextView userInvoiceDetailDec;//发票明细描述
    }

}
