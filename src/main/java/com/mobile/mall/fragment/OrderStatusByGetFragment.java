/*
 * Pages through the orders returned by AppHost.ORDERLIST for status "3", ten at a time, and shows
 * them in a pull-to-refresh list, or shows a blank panel with a button back to MainActivity.
 * initView binds the views and sends the first request. initAction wires pull-down (restart at
 * page 1) and last-item-visible (next page), and both go through onRequest. onRequestResponse then
 * either replaces or extends mDatalistBean, which the inner adapter reads directly. currentPage is
 * shared by all of these: it is moved before each request and moved back when a later page fails
 * or comes back empty.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.OrderReturnDetailActivity;
import com.mobile.mall.adapter.OrderListGoodsAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.OrderReturnOrderBean.DatalistBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.OrderUtils;

import java.util.List;

public class OrderStatusByGetFragment extends BaseFragment {
    /**
     * Sent as the "status" parameter on every request; this fragment never changes it.
     */
    private static final String ORDERSTATUSTAG = "3";//订单状态
    private PullToRefreshListView pullListViewOrderStatusAll;
    /**
     * One-based page number. Pull-down resets it to 1 and each scroll to the end raises it before
     * the request is sent.
     */
    private int currentPage = 1;
    private Context mContext;
    /**
     * Rows the adapter draws. Page 1 replaces it with the response's own list object, and later
     * pages append to that object.
     */
    private List<DatalistBean> mDatalistBean;
    private OrderListAdapter mOrderListAdapter;
    private LinearLayout mLl_order_status_blank;
    /**
     * Compared with the label OrderUtils.getBtnStatus returns for an order; on a match, both row
     * buttons are hidden.
     */
    private static final String BTN_STATUS = "0";//0:不显示按钮
    private ImageButton mImgbtn_go_shopping;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pullListViewOrderStatusAll = view.findViewById(R.id.pullListViewOrderStatusAll);
        mLl_order_status_blank = view.findViewById(R.id.ll_order_status_blank);
        mImgbtn_go_shopping = view.findViewById(R.id.imgbtn_go_shopping);
        mImgbtn_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到首页
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mIntent);
                // Finishing the host activity takes this screen off the back stack after
                // MainActivity starts.
                getActivity().finish();
            }
        });
        // The adapter's constructor reads mContext, so it must be set before any response can
        // build the adapter.
        mContext = getActivity();
        // The first load asks for page 1 with tag 0.
        onRequest(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_status;
    }

    @Override
    protected void initAction() {
        pullListViewOrderStatusAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response take the replace branch instead of appending
                // to the old rows.
                currentPage = 1;
                onRequest(0); //下拉刷新显示的数据
            }
        });

        //上拉加载
        pullListViewOrderStatusAll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Worked example: with two pages shown, this makes it 3. If page 3 is empty or
                // fails, the response handler sets it back to 2, so the next scroll asks for 3
                // again.
                currentPage++;
                onRequest(0);
            }
        });

        pullListViewOrderStatusAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // The page number is sent as text, and the page size is fixed at ten.
        addParams("currentPage", currentPage + "");
        addParams("pageSize", "10");
        addParams("status", ORDERSTATUSTAG);
        MallRequest mallRequest = postJsonRequest(tag, AppHost.ORDERLIST); //获取订单列表
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean success, String msg, ResponseBean responseBean) {
        super.onRequestResponse(success, msg, responseBean);
        // The spinner is closed before any branch, so it also stops on failure and on the early
        // returns below.
        pullListViewOrderStatusAll.onRefreshComplete(); //关闭刷新
        if (success) {
            OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
            // An unparsable body leaves the rows, the panels and currentPage as they were.
            if (mOrderListBean == null) {
                return;
            }

            List<DatalistBean> list = mOrderListBean.getDatalist();
            // An empty first page shows the blank panel and stops here. An empty later page falls
            // through to the append branch, whose guard handles it.
            if (list == null || list.size() == 0) {

                if (currentPage == 1) {

                    mLl_order_status_blank.setVisibility(View.VISIBLE);
                    pullListViewOrderStatusAll.setVisibility(View.GONE);
                    return;
                }

            }

            mLl_order_status_blank.setVisibility(View.GONE);
            pullListViewOrderStatusAll.setVisibility(View.VISIBLE);


            // A new adapter is set instead of calling notifyDataSetChanged, so the list is rebuilt
            // from the first row after a refresh.
            if (currentPage == 1) {//当前页为1的时候
                if (mDatalistBean!=null&&mDatalistBean.size()>0){
                    mDatalistBean.clear();
                }
                mDatalistBean = list;
                mOrderListAdapter = new OrderListAdapter();
                pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);

            } else if (currentPage > 1) {//当前页码大于1

                // This guard is needed because an empty or null later page reaches this branch.
                if (list != null && list.size() > 0) {
                    mDatalistBean.addAll(list);
                    mOrderListAdapter.notifyDataSetChanged(); //上拉刷新显示的数据
                } else {
                    // The empty page is asked for again on the next scroll.
                    currentPage--;
                    showToast(getActivity().getResources().getString(R.string.noMoreData));
                }
            }

        } else {
            // A failed later page is asked for again on the next scroll.
            if (currentPage > 1) {
                // A failed first page leaves currentPage at 1, so it never drops to 0.
                currentPage--;
            }
            showToast(msg);
        }
    }


    /**
     * Reads the fragment's mDatalistBean directly, so appending and calling notifyDataSetChanged
     * is enough to show new rows. getCount relies on the list being non-null, which holds because
     * the adapter is only built after a non-empty page 1 is stored.
     */
    public class OrderListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public OrderListAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getCount() {
            return mDatalistBean.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are looked up by position in mDatalistBean, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A view holder is created only when a row is first inflated. Recycled rows take their
            // cached child views from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_order_list_item, null);
                viewHolder.tvOrderListOrderNo = convertView.findViewById(R.id.tvOrderListOrderNo);
                viewHolder.tvOrderListOrderNoStatus = convertView.findViewById(R.id.tvOrderListOrderNoStatus);
                viewHolder.tvOrderListPrice = convertView.findViewById(R.id.tvOrderListPrice);
                viewHolder.btnOrderQuit = convertView.findViewById(R.id.btnOrderQuit);
                viewHolder.btnOrderEnter = convertView.findViewById(R.id.btnOrderEnter);
                viewHolder.listOrderListGoods = convertView.findViewById(R.id.listOrderListGoods);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (mDatalistBean != null && mDatalistBean.size() > 0) {
                // Recycled rows keep their old visibility, so both buttons are reset on every bind
                // before the status rules below hide them.
                viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
                viewHolder.btnOrderQuit.setVisibility(View.GONE);
                String no = getActivity().getResources().getString(R.string.order_list_order_no)
                        + mDatalistBean.get(position).getOrderNoExt();
                String status = OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
                String price = getActivity().getResources().getString(R.string.order_list_money)
                        + String.valueOf(mDatalistBean.get(position).getTradeAmount());
                // This one string is the Enter button's label and also the key for the visibility
                // rules that follow.
                final String btnStatus = OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());
                viewHolder.tvOrderListOrderNo.setText(no);
                viewHolder.tvOrderListOrderNoStatus.setText(status);
                viewHolder.tvOrderListPrice.setText(price);
                viewHolder.btnOrderEnter.setText(btnStatus);

                viewHolder.btnOrderQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener captures this bind's position, and rebinding replaces it
                        // on a recycled view, so a click opens the order now shown in the row.
                        goOrderDetail(mDatalistBean.get(position).getOrderNo()
                                , mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });
                viewHolder.btnOrderQuit.setVisibility(View.GONE);

                viewHolder.btnOrderEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goOrderDetail(mDatalistBean.get(position).getOrderNo()
                                , mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });

                //0:不显示按钮
                if (btnStatus.equals(BTN_STATUS)) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }

                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_get))) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                }

                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_pay_go))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setText(getActivity().getResources().getString(R.string.order_list_quit));

                }

                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_goev))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }

                // A fresh goods adapter is made on every bind, so a recycled row never shows the
                // previous order's goods.
                OrderListGoodsAdapter mOrderListGoodsAdapter =
                        new OrderListGoodsAdapter(mContext, mDatalistBean.get(position).getOrderGoods());
                viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
                viewHolder.listOrderListGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                        goOrderDetail(mDatalistBean.get(position).getOrderNo()
                                , mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });
                // Called after setAdapter, so the nested list is measured with this order's goods.
                OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderListGoods);

            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvOrderListOrderNo;
            private TextView tvOrderListOrderNoStatus;
            private TextView tvOrderListPrice;
            private Button btnOrderQuit;
            private Button btnOrderEnter;
            private ListView listOrderListGoods;

        }
    }

    /**
     * 进入订单详情页面
     *
     * @param orderNo 订单号
     */
    public void goOrderDetail(String orderNo, String deName) {
        // deName is the row's delivery depot name. It is sent under "deliveryDepotName" together
        // with "orderNo", and each of a row's three click paths passes the same pair.
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderReturnDetailActivity.class);
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("deliveryDepotName", deName);
        startActivity(mIntent);
    }

}
