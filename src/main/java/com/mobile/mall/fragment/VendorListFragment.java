/*
 * Lists service providers page by page from QUERYSERVICEPROVIDERINFOBYPAGE, optionally narrowed by
 * member name. Pulling to refresh or calling setSearchKeyWord resets currentPage to 1 and replaces
 * mProviderBeanList. Reaching the last item advances the page and appends ten more rows. The inner
 * VendorListAdapter reads mProviderBeanList directly, so each reply updates the rows shown through
 * that shared field.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.VendorBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 供应商列表
 */
public class VendorListFragment extends BaseFragment {

    private VendorListAdapter mVendorListAdapter;
    private PullToRefreshListView pullListViewVendor;
    /**
     * Rows shown by the adapter. Page 1 replaces the reference, and later pages append to it.
     */
    private List<VendorBean.DatalistBean> mProviderBeanList;
    /**
     * 1-based page number. It goes back down when a later page is empty or the request fails.
     */
    private int currentPage = 1;
    private LinearLayout mLl_maplist_blank;
    /**
     * Starts as an empty string and is always sent as "memberName", even when empty.
     */
    private String keyWord = "";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pullListViewVendor = (PullToRefreshListView) view.findViewById(R.id.pullListViewVendor);
        mLl_maplist_blank = (LinearLayout) view.findViewById(R.id.ll_maplist_blank);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vendor_list;
    }

    @Override
    protected void initAction() {
        pullListViewVendor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                onRequest(0);
            }
        });
        pullListViewVendor.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page advances before the request; a failed or empty page steps it back.
                currentPage ++;
                onRequest(0);
            }
        });

        onRequest(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * Replaces the name filter and reloads from page 1, so the reply replaces the current rows
     * instead of being appended.
     */
    public void setSearchKeyWord(String word){
        keyWord = word;
        currentPage = 1;
        onRequest(0);
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        clearParams();
        addParams("memberName",keyWord);
        addParams("currentPage", "" + currentPage);
        // Every request asks for 10 rows per page.
        addParams("pageSize", "10");
        MallRequest mallRequest = postJsonRequest(tag, AppHost.QUERYSERVICEPROVIDERINFOBYPAGE);
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // The pull indicator is stopped for every reply, whether it succeeded or failed.
        pullListViewVendor.onRefreshComplete();
        if(isSuccess){
            VendorBean vendorBean = responseBean.parseDataToBean(VendorBean.class);
            List<VendorBean.DatalistBean> mVendorBean = vendorBean.getDatalist();
            // An empty first page shows the blank view in place of the list. An empty later page
            // keeps the rows and steps the page back below.
            if ((mVendorBean == null || mVendorBean.size() == 0)&&
                    currentPage == 1) {
                mLl_maplist_blank.setVisibility(View.VISIBLE);
                pullListViewVendor.setVisibility(View.GONE);
            } else {
                mLl_maplist_blank.setVisibility(View.GONE);
                pullListViewVendor.setVisibility(View.VISIBLE);
                if (currentPage == 1) {
                    if (mProviderBeanList != null && mProviderBeanList.size() > 0) {
                        mProviderBeanList.clear();
                    }
                    // Page 1 takes the reply list as the field and binds a fresh adapter. Later
                    // pages reuse that adapter.
                    mProviderBeanList = mVendorBean;
                    mVendorListAdapter = new VendorListAdapter();
                   pullListViewVendor.setAdapter(mVendorListAdapter);
                } else if (currentPage > 1) {
                    if (mVendorBean != null && mVendorBean.size() > 0) {
                        mProviderBeanList.addAll(mVendorBean);
                        mVendorListAdapter.notifyDataSetChanged();
                    } else {
                        // For example, if page 4 comes back empty, currentPage returns to 3 with a
                        // "no more data" toast, so the next scroll asks for page 4 again.
                        currentPage--;
                        showToast(getActivity().getResources().getString(R.string.noMoreData));
                    }
                }

            }
        }else {
            // On failure, currentPage is never lowered below 1; a failed page 2 sets it back to 1.
            if (currentPage > 1) {
                currentPage--;
            }
            showToast(msg);
        }


    }

    public class VendorListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;


        /**
         * Takes no list of its own; it reads the outer mProviderBeanList field.
         */
        public VendorListAdapter() {
            super();
            mInflater = LayoutInflater.from(getActivity());

        }

        @Override
        public int getCount() {
            // The adapter is created only after a non-empty page 1 reply has set
            // mProviderBeanList, so the field is set when this is called.
            return mProviderBeanList.size() > 0? mProviderBeanList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Rows expose no item or id, so list clicks cannot fetch data through
            // getItemAtPosition.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }




        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row layout is inflated once and its three views are cached in a ViewHolder
            // stored as the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_vendor_list, null);
                viewHolder.tvFindUsVendorListName = (TextView) convertView.findViewById(R.id.tvFindUsVendorListName);
                viewHolder.tvFindUsVendorListAddress = (TextView) convertView.findViewById(R.id.tvFindUsVendorListAddress);
                viewHolder.tvFindUsVendorListPhone = (TextView) convertView.findViewById(R.id.tvFindUsVendorListPhone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mProviderBeanList != null && mProviderBeanList.size() > 0) {

                String name = mProviderBeanList.get(position).getMemberName();

                // The address is getAddress followed directly by getAddressExt with no separator;
                // for example, "A" and "B" display as "AB".
                String address = mProviderBeanList.get(position).getAddress()
                        + mProviderBeanList.get(position).getAddressExt();

                String phone = mProviderBeanList.get(position).getContactsPhone();

                viewHolder.tvFindUsVendorListName.setText(name);
                viewHolder.tvFindUsVendorListAddress.setText(address);
                viewHolder.tvFindUsVendorListPhone.setText(phone);
            }

            return convertView;

        }
        private class ViewHolder {
            private TextView tvFindUsVendorListName;
            private TextView tvFindUsVendorListAddress;
            private TextView tvFindUsVendorListPhone;

        }
    }

}
