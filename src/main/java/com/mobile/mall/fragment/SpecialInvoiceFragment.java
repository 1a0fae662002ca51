/*
 * Shows the user's value-added invoices in a list and lets the user add a new one or delete one.
 * Each onResume sends a tag 1 request for the list, and its reply builds a SpecialInvoiceAdapter
 * that is handed this fragment as its InvoiceCallBack. When onDeleteInvCallBack is invoked, the
 * invoice id is stored in invId and a tag 2 request is sent. A successful delete triggers a new
 * tag 1 load. Tapping a row passes the invoice id and company name to the host through
 * IfragmentCallBack.
 */
package com.mobile.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.activity.InvoiceAddNewActivity;
import com.mobile.mall.adapter.SpecialInvoiceAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserInvoice;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.InvoiceCallBack;

import java.util.List;

/**
 * 功能:增值税发票列表
 */

public class SpecialInvoiceFragment extends BaseFragment implements View.OnClickListener, InvoiceCallBack {

    private Context mContext;
    private ListView mInvoice_list;
    private Button mAdd_new_special_invoice;
    private List<UserInvoice.AppreciationInvoiceListBean> invoiceList;
    /**
     * Id of the invoice chosen for deletion. onDeleteInvCallBack sets it before onRequest(2) sends
     * it as the "id" parameter.
     */
    private long invId;
    /**
     * Row index of that invoice.
     */
    private int position;
    private SpecialInvoiceAdapter specialAdapter;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        mInvoice_list = (ListView) view.findViewById(R.id.invoice_list);
        mAdd_new_special_invoice = (Button) view.findViewById(R.id.add_new_special_invoice);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again after returning from
        // InvoiceAddNewActivity, which the add button opens.
        onRequest(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_invoice;
    }

    @Override
    protected void initAction() {
        mAdd_new_special_invoice.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Tag 1 loads the list and tag 2 deletes. onRequestResponse tells the two replies apart
        // with getResponseTag.
        if (tag == 1){
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_INVOICE_LIST);
            addRequest(mallRequest);

        }else
        if (tag == 2){
            // The id goes out as decimal text; for example, invId 42 is sent as "42".
            addParams("id",""+invId);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DELETE_INVOICE);
            addRequest(mallRequest);
        }

    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // A null bean skips both tag branches, so neither the list nor a toast changes.
        if (responseBean != null){
            if (responseBean.getResponseTag() == 1){
                if (isSuccess){
                    UserInvoice mUserInvoice = responseBean.parseDataToBean(UserInvoice.class);
                    invoiceList = mUserInvoice.getAppreciationInvoiceList();
                    // A null or empty list clears the rows shown before (see the else below).
                    if (invoiceList != null && invoiceList.size() > 0){
                        specialAdapter = new SpecialInvoiceAdapter(this, mContext, invoiceList);
                        mInvoice_list.setAdapter(specialAdapter);
                        mInvoice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The click reads the invoiceList field when the tap happens, so
                                // it indexes whichever list was loaded most recently.
                                String inId = String.valueOf(invoiceList.get(position).getId());
                                String title = String.valueOf(invoiceList.get(position).getCompanyName());
                                // The third argument is always passed as an empty string.
                                IfragmentCallBack.onFragmentInfoCallBack(inId,title,"");
                            }
                        });
                    }else {
                        mInvoice_list.setAdapter(null);
                    }
                }else {
                    showToast(msg);
                }

            }
            // This is a separate if rather than an else, but one reply carries only one tag, so at
            // most one branch runs.
            if ( responseBean.getResponseTag() == 2){
                if (isSuccess){
                    // Reloads instead of removing the row at the kept position, which a second
                    // delete or a reload on resume may have made stale.
                    onRequest(1);
                }else {
                    showToast(msg);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_new_special_invoice:
                Intent mIntent = new Intent(mContext, InvoiceAddNewActivity.class);
                mIntent.putExtra("addInvoiceFlag","AddSpecial");
                startActivity(mIntent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onUpdateInvCallBack(long id, int index) {

    }

    @Override
    public void onDeleteInvCallBack(long id, int index) {
        invId = id;
        position = index;
        // With no connection, only a toast is shown and nothing is sent, although invId and
        // position have already been overwritten.
        boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
        if(isConnected){
            onRequest(2);
        }else {
            showToast("当前无网络,请检查网络设置");
        }


    }
}
