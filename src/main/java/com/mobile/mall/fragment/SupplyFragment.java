/*
 * Shows a paged list of supply posts fetched from SUPPLY_FIND, with optional filters for keyword,
 * address, time span and price range. Pulling to refresh or changing a filter resets currentPage
 * to 1 and replaces the rows. Reaching the last item advances the page and appends the next ten
 * rows. onRequest rebuilds every parameter from the fields on each call. onRequestResponse merges
 * the reply into mSupplyBean, which the inner SupplyAdapter reads directly. Tapping a row opens
 * ReleaseMsgDetailAcitvity with the item's fields as extras.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.ReleaseMsgDetailAcitvity;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.SupplyBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

/**
 * 供应信息
 */
public class SupplyFragment extends BaseFragment {

    /**
     * 1-based page number sent as "currentPage". Refresh and filter changes set it to 1, scrolling
     * raises it, and empty or failed later pages lower it.
     */
    private int currentPage = 1;
    /**
     * Rows the adapter shows. Page 1 replaces this reference with the reply's list, and later
     * pages append to it.
     */
    private List<SupplyBean.DataBean> mSupplyBean;
    private PullToRefreshListView mListSupply;
    private SupplyAdapter mSupplyAdapter;
    private Context mContext;
    /**
     * Filter values; a null or empty one is left out of the request. setMsgByActivity keeps at
     * most one of them set at a time.
     */
    private String keyWord;
    private String address;
    private String startToEndTime;
    private String priceRange;
    /**
     * Empty-state view shown in place of the list when page 1 comes back with no rows.
     */
    private LinearLayout mLl_qiugou_blank;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        mListSupply = (PullToRefreshListView) view.findViewById(R.id.listSupply);
        mLl_qiugou_blank = (LinearLayout) view.findViewById(R.id.ll_qiugou_blank);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply;
    }

    @Override
    protected void initAction() {

        mListSupply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Notifies the host through awakePageTitle(0) before reloading from page 1.
                IfragmentCallBack.awakePageTitle(0);
                currentPage = 1;
                onRequest(0);
            }
        });
        mListSupply.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page advances before the request; a failed or empty page steps it back, so
                // the next scroll asks for that page again.
                currentPage ++;
                onRequest(0);
            }
        });

        mListSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the list view rather than from mSupplyBean by index. A null
                // item still opens the detail screen, just without any data extras.
                SupplyBean.DataBean item = (SupplyBean.DataBean) parent.getItemAtPosition(position);
                Intent mIntent = new Intent();
                if (item != null) {
                    // Type 0 is labelled as a purchase request ("求购信息"); every other value is
                    // labelled as supply ("供应信息").
                    if (item.getType() == 0) {
                        mIntent.putExtra("supType", "求购信息");
                    } else {
                        mIntent.putExtra("supType", "供应信息");
                    }

                    // Missing values are simply not put into the intent. brand, productSize and
                    // unitPrice are checked only for null, while the string fields are also
                    // skipped when empty.
                    if (item.getBrand() != null) {
                        mIntent.putExtra("brand", item.getBrand());
                    }
                    if (!StringUtils.isEmpty(item.getTradeName())) {
                        mIntent.putExtra("tradeName", item.getTradeName());
                    }
                    if (item.getProductSize() != null) {
                        mIntent.putExtra("productSize", item.getProductSize());
                    }
                    if (item.getUnitPrice() != null) {
                        mIntent.putExtra("unitPrice", String.valueOf(item.getUnitPrice()));
                    }
                    // num is always sent, converted to text.
                    mIntent.putExtra("num", String.valueOf(item.getNum()));
                    if (!StringUtils.isEmpty(item.getUnit())) {
                        mIntent.putExtra("unit", item.getUnit());
                    }
                    if (!StringUtils.isEmpty(item.getAddress())) {
                        mIntent.putExtra("address", item.getAddress());
                    }
                    if (!StringUtils.isEmpty(item.getProductTechnical())) {
                        mIntent.putExtra("productTechnical", item.getProductTechnical());
                    }
                    if (!StringUtils.isEmpty(item.getName())) {
                        mIntent.putExtra("name", item.getName());
                    }
                    if (!StringUtils.isEmpty(item.getPhone())) {
                        mIntent.putExtra("phone", item.getPhone());
                    }
                    if (!StringUtils.isEmpty(item.getGmtCreateString())) {
                        mIntent.putExtra("createDate", item.getGmtCreateString());
                    }
                }
                mIntent.setClass(getActivity(), ReleaseMsgDetailAcitvity.class);
                startActivity(mIntent);
            }
        });

        // The first load runs as soon as the listeners are wired: page 1 with no filters.
        onRequest(0);
    }

    @Override
    protected void initData() {

    }


    /**
     * Applies one filter from the host: flag 0 is the keyword, 1 the address, 2 the time span and
     * 3 the price range. clearFilter runs first, so calling setMsgByActivity(1, "X") and then (0,
     * "Y") requests keyword "Y" with no address. An unknown flag leaves all filters empty and
     * reloads the list unfiltered.
     */
    public void setMsgByActivity(int flag, String msg) {
        clearFilter();
        switch (flag) {
            case 0:
                keyWord = msg;
                break;
            case 1:
                address = msg;
                break;
            case 2:
                startToEndTime = msg;
                break;
            case 3:
                priceRange = msg;
                break;
        }
        // The filter changes the result set, so paging restarts at page 1 and that reply replaces
        // the list.
        currentPage = 1;
        onRequest(0);
    }


    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // clearParams runs before every addParams sequence, so each request is built only from the
        // current page and filter fields.
        clearParams();
        // Every request sends type "1" and a page size of 10 rows.
        addParams("type", "1");
        addParams("currentPage", "" + currentPage);
        addParams("pageSize", "10");
        if (!StringUtils.isEmpty(keyWord)) {
            addParams("keyword", keyWord);
        }
        if (!StringUtils.isEmpty(address)) {
            addParams("address", address);
        }
        if (!StringUtils.isEmpty(startToEndTime)) {
            addParams("startToEndTime", startToEndTime);
        }
        if (!StringUtils.isEmpty(priceRange)) {
            addParams("priceRange", priceRange);
        }
        MallRequest mallRequest = postJsonRequest(tag, AppHost.SUPPLY_FIND);
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // The refresh indicator is stopped for every reply, whether it succeeded or failed.
        mListSupply.onRefreshComplete();
        if (isSuccess) {
            // If parsing yields null, nothing changes apart from the stopped indicator.
            SupplyBean supplyBean = responseBean.parseDataToBean(SupplyBean.class);
            if (supplyBean != null) {
                List<SupplyBean.DataBean> list = supplyBean.getData();
                // An empty first page switches to the blank view. An empty later page keeps the
                // existing rows and falls through to the step-back branch below.
                if ((list == null || list.size() == 0) && currentPage == 1) {
                    mLl_qiugou_blank.setVisibility(View.VISIBLE);
                    mListSupply.setVisibility(View.GONE);
                } else {
                    mLl_qiugou_blank.setVisibility(View.GONE);
                    mListSupply.setVisibility(View.VISIBLE);
                    if (currentPage == 1) {
                        // The old list is cleared before the field points at the new reply list.
                        if (mSupplyBean != null && mSupplyBean.size() > 0) {
                            mSupplyBean.clear();
                        }
                        mSupplyBean = list;
                        // Page 1 binds a fresh adapter. Later pages only call notifyDataSetChanged
                        // on this one, which exists because page 1 always comes first.
                        mSupplyAdapter = new SupplyAdapter(getActivity());
                        mListSupply.setAdapter(mSupplyAdapter);
                    } else if (currentPage > 1) {
                        if (list != null && list.size() > 0) {
                            mSupplyBean.addAll(list);
                            mSupplyAdapter.notifyDataSetChanged();
                        } else {
                            // For example, if page 3 comes back empty, currentPage returns to 2
                            // and a "no more data" toast is shown; the next scroll asks for page 3
                            // again.
                            currentPage--;
                            showToast(getActivity().getResources().getString(R.string.noMoreData));
                        }
                    }

                }
            }
        } else {
            // Page 1 is never lowered. A failure on page 2 sets currentPage back to 1, so the next
            // scroll retries page 2.
            if (currentPage > 1) {
                currentPage--;
            }
            showToast(msg);
        }
    }

    /**
     * Reads the outer mSupplyBean field instead of holding its own list, so replacing that
     * reference on page 1 is seen by the adapter.
     */
    public class SupplyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public SupplyAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);

        }

        @Override
        public Object getItem(int position) {
            return mSupplyBean.get(position);
        }

        @Override
        public int getCount() {
            // The adapter is created only in the page-1 branch with a non-empty reply, so
            // mSupplyBean is already set when this runs.
            return mSupplyBean.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row layout is inflated once and its views are cached in a ViewHolder stored as
            // the view's tag, then reused when the row is recycled.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_supply, null);
                viewHolder.tvSupplyName = (TextView) convertView.findViewById(R.id.tvSupplyName);
                viewHolder.tvSupplyNum = (TextView) convertView.findViewById(R.id.tvSupplyNum);
                viewHolder.tvSupplyPrice = (TextView) convertView.findViewById(R.id.tvSupplyPrice);
                viewHolder.tvSupplyAddress = (TextView) convertView.findViewById(R.id.tvSupplyAddress);
                viewHolder.tvSupplyTime = (TextView) convertView.findViewById(R.id.tvSupplyTime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mSupplyBean != null && mSupplyBean.size() > 0) {

                String name = mSupplyBean.get(position).getTradeName();
                String num = String.valueOf(mSupplyBean.get(position).getNum());
                // String.valueOf renders a null price, address or time as the text "null".
                String price = String.valueOf(mSupplyBean.get(position).getUnitPrice());
                String address = String.valueOf(mSupplyBean.get(position).getAddress());
                String time = String.valueOf(mSupplyBean.get(position).getGmtCreateString());

                viewHolder.tvSupplyName.setText(name);
                // Quantity, price and location are shown with the prefixes "数量：", "￥" and "所在地：".
                viewHolder.tvSupplyNum.setText("数量：" + num);
                viewHolder.tvSupplyPrice.setText("￥" + price);
                viewHolder.tvSupplyAddress.setText("所在地：" + address);
                viewHolder.tvSupplyTime.setText(time);
            }

            return convertView;
        }


        private class ViewHolder {
            private TextView tvSupplyAddress;
            private TextView tvSupplyPrice;
            private TextView tvSupplyName;
            private TextView tvSupplyNum;
            private TextView tvSupplyTime;
        }
    }

    /**
     * Resets all four filters to empty text. setMsgByActivity calls this before setting its one
     * filter.
     */
    public void clearFilter() {
        keyWord = "";
        address = "";
        startToEndTime = "";
        priceRange = "";
    }

    /**
     * Returns false only when all four filters are empty according to StringUtils.isEmpty, and
     * true if any one of them has a value.
     */
    public Boolean isFilter() {
        if (StringUtils.isEmpty(keyWord) && StringUtils.isEmpty(address) &&
                StringUtils.isEmpty(startToEndTime) && StringUtils.isEmpty(priceRange)) {
            return false;
        }
        return true;
    }

}
