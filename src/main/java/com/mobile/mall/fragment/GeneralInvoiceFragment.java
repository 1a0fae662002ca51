/*
 * Lists the user's plain invoices and deletes them on request. The list is fetched with tag 1 each
 * time the fragment resumes, so it is fresh after returning from InvoiceAddNewActivity. A delete
 * arrives through InvoiceCallBack from GeneralInvoiceAdapter, which gets this fragment, and is
 * sent with tag 2 using the stored id. A successful delete fetches the list again. Tapping a row
 * passes the invoice id and company name to the host through IfragmentCallBack.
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
import com.mobile.mall.adapter.GeneralInvoiceAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.UserInvoice;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.common.CheckNetConnection;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.InvoiceCallBack;

import java.util.List;

/**
 * 发票管理 普通发票列表
 *
 */
public class GeneralInvoiceFragment extends BaseFragment implements View.OnClickListener, InvoiceCallBack {

    private ListView mInvoice_list;
    private Button mAdd_new_general_invoice;
    private Context mContext;
    private GeneralInvoiceAdapter generalAdapter;
    private long invId;
    private int position;
    private List<UserInvoice.PlainInvoiceListBean> invoiceList;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        mInvoice_list = (ListView) view.findViewById(R.id.invoice_list);
        mAdd_new_general_invoice = (Button) view.findViewById(R.id.add_new_general_invoice);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list also loads when the screen first
        // opens.
        onRequest(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_invoice;
    }

    @Override
    protected void initAction() {
        mAdd_new_general_invoice.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_general_invoice:
                Intent mIntent = new Intent(mContext, InvoiceAddNewActivity.class);
                // The flag value tells InvoiceAddNewActivity to open in plain-invoice mode.
                mIntent.putExtra("addInvoiceFlag", "AddGeneral");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 删除发票
     *
     * @param id
     * @param index
     */
    @Override
    public void onDeleteInvCallBack(long id, int index) {
        // The id and index are kept in fields because onRequest(2) reads the id later. A second
        // delete sent before the first response overwrites them.
        invId = id;
        position = index;
        // The network is checked before queueing the delete; with no connection only a toast is
        // shown and nothing is sent.
        boolean isConnected = CheckNetConnection.IsNetWorkConnected(mContext);
        if (isConnected) {
            onRequest(2);
        } else {
            showToast("当前无网络,请检查网络设置");
        }
    }

    /**
     * 修改发票
     * @param id
     * @param index
     */
    @Override
    public void onUpdateInvCallBack(long id, int index) {
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_INVOICE_LIST);
            addRequest(mallRequest);
        } else if (tag == 2) {
            // The id is sent as a decimal string, so id 42 becomes "42".
            addParams("id", invId + "");
            MallRequest mallRequest = postJsonRequest(tag, AppHost.DELETE_INVOICE);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // A null response is ignored entirely, with no toast.
        if (responseBean != null) {
            if (responseBean.getResponseTag() == 1) {
                if (isSuccess) {
                    UserInvoice mUserInvoice = responseBean.parseDataToBean(UserInvoice.class);
                    invoiceList = mUserInvoice.getPlainInvoiceList();
                    // An empty or null list clears the rows shown before (see the else below).
                    if (invoiceList != null && invoiceList.size() > 0) {
                        // The adapter receives this fragment as its InvoiceCallBack, which is how
                        // row delete actions reach onDeleteInvCallBack.
                        generalAdapter = new GeneralInvoiceAdapter(this, mContext, invoiceList);
                        mInvoice_list.setAdapter(generalAdapter);
                        mInvoice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                // pos indexes invoiceList, which is the same list the adapter was
                                // built from.
                                String inId = String.valueOf(invoiceList.get(pos).getId());
                                String title = String.valueOf(invoiceList.get(pos).getCompanyName());
                                // The third argument is passed as an empty string.
                                IfragmentCallBack.onFragmentInfoCallBack(inId, title, "");
                            }
                        });
                    } else {
                        mInvoice_list.setAdapter(null);
                    }
                } else {
                    showToast(msg);
                }
            }

            if (responseBean.getResponseTag() == 2) {
                if (isSuccess) {
                    // The list is reloaded rather than trimmed at the kept index, which a second
                    // delete or a reload on resume may have made stale.
                    onRequest(1);
                } else {
                    showToast(msg);
                }
            }
        }
    }
}
