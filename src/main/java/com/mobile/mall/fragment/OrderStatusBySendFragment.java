/*
 * Loads orders for one fixed status from the order-list endpoint, ten per page, and shows them in
 * a pull-to-refresh list, with a blank view when there are none. Tapping an order's button or
 * goods opens the detail screen. initView finds the views and asks for the first page, and
 * initAction ties pull-down and reaching the last row to onRequest. The shared currentPage field
 * links each request to its response: it is changed before a request and stepped back after a
 * failed or empty later page. The inner adapter reads mDatalistBean directly, so the list and the
 * adapter are replaced together on page 1.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.OrderUtils;

import java.util.List;

/**
 * 待收货订单
 */
public class OrderStatusBySendFragment extends BaseFragment {
    /** 列表 */
    private PullToRefreshListView pullListViewOrderStatusAll;
    /**
     * Shown in place of the list only when page 1 comes back with a null or empty list.
     */
    private LinearLayout ll_order_status_blank;
    /**
     * Sits on the blank layout and leads back to the main screen.
     */
    private ImageButton imgbtn_go_shopping;
    /** 列表适配器 */
    private OrderListAdapter mOrderListAdapter;
    /** 订单列表bean */
    private List<OrderReturnOrderBean.DatalistBean> mDatalistBean = null;
    /**
     * Set in initView; the adapter's inflater is built from it, so an adapter must only be created
     * after initView has run.
     */
    private Context mContext;
    /**
     * 1-based page sent with every request; pull-down resets it to 1 and reaching the last row
     * adds 1.
     */
    private int currentPage = 1;
    /** 订单状态标识 */
    private static final String ORDERSTATUSTAG = "2";
    /** 状态按钮标识 */
    private static final String BTN_STATUS="0";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pullListViewOrderStatusAll = (PullToRefreshListView) view.findViewById(R.id.pullListViewOrderStatusAll);
        ll_order_status_blank = (LinearLayout) view.findViewById(R.id.ll_order_status_blank);
        imgbtn_go_shopping = (ImageButton) view.findViewById(R.id.imgbtn_go_shopping);
        // Starts MainActivity and finishes the host activity, so Back does not return to this
        // empty order screen.
        imgbtn_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        mContext = getActivity();
        // Asks for page 1 as soon as the views exist; the answer arrives in onRequestResponse.
        onRequest(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_status;
    }

    @Override
    protected void initData() {

    }

    /**
     * Adds paging and status parameters after the base call, builds a JSON POST to the order-list
     * host with the given flag, and queues it; the result comes back through onRequestResponse.
     */
    @Override
    public void onRequest(int flag) {
        super.onRequest(flag);
        // Sends the page as a string, e.g. "3" after two scrolls to the bottom.
        addParams("currentPage", "" + currentPage);
        /** 每页数量 */
        addParams("pageSize", "10");
        // Fixed filter value for this screen; it is sent unchanged on every page.
        addParams("status", ORDERSTATUSTAG);

        MallRequest mallRequest = postJsonRequest(flag, AppHost.ORDERLIST);
        addRequest(mallRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // Stops the refresh indicator for both outcomes, so a failed pull does not leave it
        // spinning.
        pullListViewOrderStatusAll.onRefreshComplete();
        if (isSuccess) {
            OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
            if (mOrderListBean != null) {
                List<OrderReturnOrderBean.DatalistBean> list=mOrderListBean.getDatalist();
                // && binds tighter than ||, so only page 1 with a null or empty list reaches the
                // blank view; e.g. an empty page 3 enters here and takes the roll-back branch
                // below.
                if (list != null && list.size() != 0 || currentPage != 1) {
                    ll_order_status_blank.setVisibility(View.GONE);
                    pullListViewOrderStatusAll.setVisibility(View.VISIBLE);
                    if (currentPage == 1) {
                        //清空内存，重新给mDatalistBean赋值
                        if (mDatalistBean != null && mDatalistBean.size() > 0) {
                            // The old page-1 list is emptied before the reference moves to the new
                            // list.
                            mDatalistBean.clear();
                        }
                        // The parsed list becomes the backing list itself, and later pages are
                        // added into this same object.
                        mDatalistBean = list;
                        // A fresh adapter on each page-1 response makes the list show the replaced
                        // data from the top.
                        mOrderListAdapter = new OrderListAdapter();
                        pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);
                    } else if (currentPage > 1) {
                        if (list != null && list.size() > 0) {
                            // Appends in place and notifies, keeping the rows already shown.
                            mDatalistBean.addAll(list);
                            mOrderListAdapter.notifyDataSetChanged();
                        } else {
                            // Reached when a later page returns no orders. The list and adapter
                            // stay as they are, and the page is asked for again on the next
                            // scroll.
                            currentPage--;
                            // Tells the user the last page has been passed.
                            showToast(getActivity().getResources().getString(R.string.noMoreData));
                        }
                    }
                } else {
                    //第一页无数据，显示空页面
                    ll_order_status_blank.setVisibility(View.VISIBLE);
                    pullListViewOrderStatusAll.setVisibility(View.GONE);
                }
            }
        } else {
            // A failed later page is asked for again on the next scroll.
            if (currentPage > 1) {
                // E.g. a failed page 3 sets currentPage to 2; on page 1 it stays at 1.
                currentPage--;
            }
            // Shows the failure message for any page, including page 1.
            showToast(msg);
        }
    }


    @Override
    protected void initAction() {
        // 刷新事件
        pullListViewOrderStatusAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so the response takes the page-1 replace path.
                currentPage = 1;
                onRequest(0);
            }
        });
        // 滚到底部加载数据
        pullListViewOrderStatusAll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Raised before the request; onRequestResponse lowers it again if that page fails
                // or is empty.
                currentPage++;
                onRequest(0);
            }
        });
        // Row taps do nothing; navigation comes only from the buttons and goods list inside each
        // row.
        pullListViewOrderStatusAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    /**
     * 跳转订单详情页面
     * @param orderNo
     */
    public void goOrderDetail(String orderNo,String deName) {
        // Passes the order number and depot name as the extras "orderNo" and "deliveryDepotName"
        // for the detail activity.
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderReturnDetailActivity.class);
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("deliveryDepotName",deName);
        startActivity(mIntent);
    }

    /**
     * Binds each entry of the fragment's mDatalistBean to an order row; its count is that list's
     * size, so it is only created once that list is assigned.
     */
    public class OrderListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        public OrderListAdapter() {
        }

        @Override
        public int getCount() {
            return mDatalistBean.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused: the holder is built and tagged once per new view, then read
            // back from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_order_list_item, null);
                viewHolder.tvOrderListOrderNo = (TextView) convertView.findViewById(R.id.tvOrderListOrderNo);
                viewHolder.tvOrderListOrderNoStatus = (TextView) convertView.findViewById(R.id.tvOrderListOrderNoStatus);
                viewHolder.tvOrderListPrice = (TextView) convertView.findViewById(R.id.tvOrderListPrice);
                viewHolder.btnOrderQuit = (Button) convertView.findViewById(R.id.btnOrderQuit);
                viewHolder.btnOrderEnter = (Button) convertView.findViewById(R.id.btnOrderEnter);
                viewHolder.listOrderListGoods = (ListView) convertView.findViewById(R.id.listOrderListGoods);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mDatalistBean != null && mDatalistBean.size() > 0) {
                // Visibility is reset on every bind because a reused row may carry the previous
                // order's state; the status checks below then adjust it.
                viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
                viewHolder.btnOrderQuit.setVisibility(View.GONE);
                //订单号
                String orderNo=getActivity().getResources().getString(R.string.order_list_order_no) + mDatalistBean.get(position).getOrderNoExt();
                //根据订单状态获取状态文字
                String orderStatus=OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
                //订单总价
                String price=getActivity().getResources().getString(R.string.order_list_money) + String.valueOf(mDatalistBean.get(position).getTradeAmount());
                //根据订单状态获取按钮文字
                String btnStatus= OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());
                viewHolder.tvOrderListOrderNo.setText(orderNo);
                viewHolder.tvOrderListOrderNoStatus.setText(orderStatus);
                viewHolder.tvOrderListPrice.setText(price);
                viewHolder.btnOrderEnter.setText(btnStatus);

                // Listeners are set anew on every bind and capture the final position, so a reused
                // row opens its current order.
                viewHolder.btnOrderQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goOrderDetail(mDatalistBean.get(position).getOrderNo(),mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });
                // Hidden again after its listener is set; only the pay-status check below shows
                // it.
                viewHolder.btnOrderQuit.setVisibility(View.GONE);
                viewHolder.btnOrderEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pos",""+position);
                        goOrderDetail(mDatalistBean.get(position).getOrderNo(),mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });
                // The visible buttons follow the button text from OrderUtils; e.g. text equal to
                // order_list_gopay keeps Enter visible and shows Quit labelled order_list_quit.
                if (btnStatus.equals(BTN_STATUS)){
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }
                // For the order_list_get text only the Enter button is hidden.
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_get))) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                }
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_gopay))) {
                    viewHolder.btnOrderQuit.setVisibility(View.VISIBLE);
                    viewHolder.btnOrderQuit.setText(getActivity().getResources().getString(R.string.order_list_quit));
                }
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_ev))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }
                // A new goods adapter is built per bind from this order's goods.
                OrderListGoodsAdapter mOrderListGoodsAdapter=new OrderListGoodsAdapter(mContext, mDatalistBean.get(position).getOrderGoods());
                viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
                viewHolder.listOrderListGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Log.i("pos",""+position);
                        goOrderDetail(mDatalistBean.get(position).getOrderNo(),mDatalistBean.get(position).getDeliveryDepotName());
                    }
                });
                // Called after the goods adapter is set, so it works on this order's goods.
                OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderListGoods);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder{
            private TextView tvOrderListOrderNo,tvOrderListOrderNoStatus,
                    tvOrderListPrice;
            private ListView listOrderListGoods;
            private Button btnOrderQuit,btnOrderEnter;
        }
    }
}
