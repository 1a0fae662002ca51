/*
 * Lists postings of type 0 from the SUPPLY_FIND endpoint, ten per page. Optional keyword,
 * location, time-range and price-range filters are set by the hosting screen through
 * setMsgByActivity. Each request is built from the current page plus whichever filters are
 * non-empty. Pull-to-refresh clears the filters and restarts at page 1, reaching the last row
 * fetches the next page, and any filter change also restarts at page 1. onRequestResponse replaces
 * or extends mSupplyBean, which SupplyAdapter reads directly; it shows a blank placeholder when
 * the first page is empty and rolls currentPage back on failure. Tapping a row copies its fields
 * into extras for the detail screen.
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

public class BuyFragment extends BaseFragment {

    private PullToRefreshListView mListSupply;
    /**
     * Rows read by SupplyAdapter. A first-page reply replaces the reference, and later pages
     * append into it.
     */
    private List<SupplyBean.DataBean> mSupplyBean;
    private SupplyAdapter mSupplyAdapter;
    /**
     * One-based page sent with every request. It returns to 1 on refresh and on any filter change.
     */
    private int currentPage = 1;
    /**
     * The four filters. A null or empty value is left out of the request, and clearFilter sets all
     * four to empty text.
     */
    private String priceRange;
    private String startToEndTime;
    private String address;
    private String keyWord;
    private LinearLayout mLl_qiugou_blank;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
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
                IfragmentCallBack.awakePageTitle(0);
                currentPage = 1;
                // 清空参数变成默认搜索
                clearFilter();
                // Sends a page-1 request with no filters, because clearFilter ran just before.
                onRequest(0);


            }
        });

        mListSupply.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                // The page advances before the request, so load-more asks for the next page with
                // the current filters. A failed or empty page steps it back.
                currentPage++;
                onRequest(0);
            }
        });

        mListSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SupplyBean.DataBean item = (SupplyBean.DataBean) parent.getItemAtPosition(position);
                Intent mIntent = new Intent();
                // Only fields that are present go into the extras, so the detail screen must cope
                // with any key being absent. A null item still opens the screen with no extras.
                // Type 0 is labelled as a purchase request and any other type as supply.
                if (item != null) {
                    if (item.getType() == 0) {
                        mIntent.putExtra("supType", "求购信息");
                    } else {
                        mIntent.putExtra("supType", "供应信息");
                    }
                    if (item.getBrand() != null)
                        mIntent.putExtra("brand", item.getBrand());
                    if (!StringUtils.isEmpty(item.getTradeName()))
                        mIntent.putExtra("tradeName", item.getTradeName());
                    if (item.getProductSize() != null)
                        mIntent.putExtra("productSize", item.getProductSize());
                    // Price and quantity travel as text. num is added without a check, so it is
                    // always present.
                    if (item.getUnitPrice() != null)
                        mIntent.putExtra("unitPrice", item.getUnitPrice() + "");
                    mIntent.putExtra("num", item.getNum() + "");
                    if (!StringUtils.isEmpty(item.getUnit()))
                        mIntent.putExtra("unit", item.getUnit());
                    if (!StringUtils.isEmpty(item.getAddress()))
                        mIntent.putExtra("address", item.getAddress());

                    if (!StringUtils.isEmpty(item.getProductTechnical()))
                        mIntent.putExtra("productTechnical", item.getProductTechnical());
                    if (!StringUtils.isEmpty(item.getName()))
                        mIntent.putExtra("name", item.getName());
                    if (!StringUtils.isEmpty(item.getPhone()))
                        mIntent.putExtra("phone", item.getPhone());
                    if (!StringUtils.isEmpty(item.getGmtCreateString()))
                        mIntent.putExtra("createDate", item.getGmtCreateString());

                }
                mIntent.setClass(getActivity(), ReleaseMsgDetailAcitvity.class);

                startActivity(mIntent);
            }
        });

        // The first page is requested once all the listeners are in place.
        onRequest(0);

    }

    @Override
    protected void initData() {

    }

    /**
     * Stores one filter chosen by flag and keeps the other three as they were, then reloads from
     * page 1. An unknown flag changes no filter but still reloads page 1. An empty msg drops that
     * filter from the next request.
     */
    public void setMsgByActivity(int flag, String msg) {
        switch (flag) {
            //搜索
            case 0:
                keyWord = msg;
                break;
            //所在地
            case 1:
                address = msg;
                break;
            //发布时间
            case 2:
                startToEndTime = msg;
                break;
            //价格区间
            case 3:
                priceRange = msg;
                break;
            default:
                break;
        }
        currentPage = 1;
        onRequest(0);
    }

    /**
     * Every request sends type 0, the page and a size of 10, plus each filter only when it is
     * non-empty. The tag does not change the fields, and the reply handler does not check it.
     */
    public void onRequest(int tag) {
        clearParams();
        super.onRequest(tag);
        addParams("type", "0");
        addParams("currentPage", currentPage + "");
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
        // Stops the refresh indicator on every reply before the result is examined.
        mListSupply.onRefreshComplete();
        if (isSuccess) {
            SupplyBean supplyBean = responseBean.parseDataToBean(SupplyBean.class);
            if (supplyBean != null) {
                List<SupplyBean.DataBean> list = supplyBean.getData();
                // && binds before ||, so the block runs when page 1 has rows or for any later
                // page. An empty or null first page shows the blank placeholder and hides the list
                // instead.
                if (list != null && list.size() != 0 || currentPage != 1) {
                    //隐藏无供应内容页面
                    mLl_qiugou_blank.setVisibility(View.GONE);
                    mListSupply.setVisibility(View.VISIBLE);
                    // Page 1 empties the old list, takes the reply's list as the new backing list
                    // and sets a new adapter. This is the only place the adapter is created, and
                    // always with at least one row, which is why getCount reads the list without a
                    // null check.
                    if (currentPage == 1) {
                        if (mSupplyBean != null && mSupplyBean.size() > 0) {
                            mSupplyBean.clear();
                        }
                        mSupplyBean = list;
                        mSupplyAdapter = new SupplyAdapter(getActivity());
                        mListSupply.setAdapter(mSupplyAdapter);
                    } else if (currentPage > 1) {
                        if (list != null && list.size() > 0) {
                            // Later pages append into the page-1 list and notify the existing
                            // adapter. Example: 10 rows plus a full page 2 gives 20 rows.
                            mSupplyBean.addAll(list);
                            mSupplyAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves the rows as they are, shows a toast and
                            // steps the page back.
                            currentPage--;
                            showToast(getActivity().getResources().getString(R.string.noMoreData));
                        }
                    }

                } else {
                    mLl_qiugou_blank.setVisibility(View.VISIBLE);
                    mListSupply.setVisibility(View.GONE);
                }

            }
        } else {
            // A failed load-more steps currentPage back so that scrolling to the end retries the
            // same page; page 1 stays at 1. The reply's message is shown either way.
            if (currentPage > 1) {
                currentPage--;
            }
            showToast(msg);
        }
    }


    /**
     * Adapter that reads the fragment's mSupplyBean directly and keeps no list of its own.
     */
    public class SupplyAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public SupplyAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mSupplyBean.size();
        }

        public Object getItem(int position) {
            return mSupplyBean.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so the click handler fetches the row through
            // getItemAtPosition rather than by id.
            return 0;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are found once per inflated row and cached in the tag's ViewHolder. Recycled
            // rows only get new text.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_supply, null);
                viewHolder.tvSupplyLabel = (TextView) convertView.findViewById(R.id.tvSupplyLabel);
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
                // The name, number, price, location and time are rewritten on each call, so a
                // recycled row shows the current posting.
                String name = mSupplyBean.get(position).getTradeName();
                String num = mSupplyBean.get(position).getNum() + "";
                String price = mSupplyBean.get(position).getUnitPrice() + "";
                String address = mSupplyBean.get(position).getAddress() + "";
                String time = mSupplyBean.get(position).getGmtCreateString() + "";

                viewHolder.tvSupplyName.setText(name);
                viewHolder.tvSupplyNum.setText("数量：" + num);
                viewHolder.tvSupplyPrice.setText("￥" + price);
                viewHolder.tvSupplyAddress.setText("所在地：" + address);
                viewHolder.tvSupplyTime.setText(time);

            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tvSupplyLabel;
            private TextView tvSupplyName;
            private TextView tvSupplyNum;
            private TextView tvSupplyPrice;
            private TextView tvSupplyAddress;
            private TextView tvSupplyTime;

        }
    }

    /**
     * Sets all four filters to empty text without reloading, so callers must send a request
     * afterwards, as the refresh handler does.
     */
    public void clearFilter() {
        keyWord = "";
        address = "";
        startToEndTime = "";
        priceRange = "";
    }

    /**
     * Reports whether any of the four filters holds text. Right after clearFilter it returns
     * false.
     */
    public Boolean isFilter() {
        if (StringUtils.isEmpty(keyWord) && StringUtils.isEmpty(address)
                && StringUtils.isEmpty(startToEndTime) && StringUtils.isEmpty(priceRange)) {
            return false;
        } else {
            return true;
        }
    }

}
