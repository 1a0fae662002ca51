/*
 * Shows the user's orders whose status filter is "1" as a paged pull-to-refresh list, and lets
 * them cancel an order or open its details. Requests are built through the base fragment's
 * addParams, postJsonRequest and addRequest helpers. Every reply comes back to onRequestResponse
 * and is routed by its tag: tag 0 is an order-list page and tag 1 is a cancel. The fields
 * currentPage, mDatalistBean and orderNo are shared between the request code, the response handler
 * and the inner adapter. When a page is empty or fails, currentPage is moved back so that the same
 * page is asked for again.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.adapter.OrderListGoodsAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

public class OrderStatusByPayFragment extends BaseFragment {
    private PullToRefreshListView pullListViewOrderStatusAll;//上拉列表
    private OrderListAdapter mOrderListAdapter;
    private Context mContext;
    /**
     * Holds every order row loaded so far. Page 1 replaces it and later pages are appended to it.
     * The adapter reads from it directly.
     */
    private List<OrderReturnOrderBean.DatalistBean> mDatalistBean;
    /**
     * This is the page number sent with the next list request. It is incremented before a
     * load-more and rolled back when that page returns nothing or fails.
     */
    private int currentPage = 1;  //当前页
    /**
     * Sent as the "status" parameter of every list request, so the server returns only orders with
     * this status.
     */
    private static final String ORDERSTATUSTAG = "1"; //订单状态筛选
    /**
     * Compared with the button label from OrderUtils.getBtnStatus. A match hides both row buttons.
     */
    private static final String BTN_STATUS = "0";  //按钮状态
    /**
     * Set by a row's quit button just before the confirm dialog is shown, and read by onRequest(1)
     * to build the cancel request.
     */
    private  String orderNo;
    private ImageButton mImgbtn_go_shopping;//无结果界面有好货去逛逛按钮
    private LinearLayout mLl_order_status_blank;//无结果界面跳转布局模块

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pullListViewOrderStatusAll = (PullToRefreshListView) view.findViewById(R.id.pullListViewOrderStatusAll);
        mLl_order_status_blank = (LinearLayout) view.findViewById(R.id.ll_order_status_blank);
        mImgbtn_go_shopping = (ImageButton) view.findViewById(R.id.imgbtn_go_shopping);
        mImgbtn_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        // Assigned before any list reply can arrive, so the adapter created in onRequestResponse
        // can build its inflater from it.
        mContext = getActivity();
        // Starts the first load with currentPage still at 1.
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
                // A pull-to-refresh always goes back to page 1, so the reply replaces the list
                // instead of appending to it.
                currentPage = 1;
                onRequest(0);
            }
        });
        pullListViewOrderStatusAll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is incremented before the request. onRequestResponse undoes this if the
                // page is empty or the request fails.
                currentPage++;
                onRequest(0);
            }
        });
        pullListViewOrderStatusAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    //订单详情
    public void goOrderDetail(OrderReturnOrderBean.DatalistBean dataListBean) {
        // Passes the trade amount as a string under "OrderManageFanLi" and the whole row bean as a
        // Serializable, so the detail screen gets the order without another request.
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("OrderManageFanLi", String.valueOf(dataListBean.getTradeAmount()));
        mBundle.putSerializable("dataListBean", dataListBean);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 0) {
            // A list request carries currentPage, a fixed page size of 10 and the status filter.
            // For example, a third load-more from page 1 sends currentPage "4".
            addParams("currentPage", "" + currentPage);
            addParams("pageSize", "10");
            addParams("status", ORDERSTATUSTAG);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.ORDERLIST);
            addRequest(mallRequest);
        }
        if (tag == 1){
            // The parameters are cleared first, so the cancel request carries the order number the
            // fragment adds and no leftover paging parameters.
            clearParams();
            addParams("orderNo",orderNo);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.CANCEL_ORDER);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // Runs for every reply, including cancels and failures, so the pull indicator never stays
        // spinning.
        pullListViewOrderStatusAll.onRefreshComplete();
        if (isSuccess) {
            if (responseBean.getResponseTag() == 0) {
                OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
                if (mOrderListBean != null) {
                    List<OrderReturnOrderBean.DatalistBean> list = mOrderListBean.getDatalist();
                    //无返回结果并且第一页无数据时
                    if ((list == null || list.size() == 0) && currentPage == 1) {
                        mLl_order_status_blank.setVisibility(View.VISIBLE);
                        pullListViewOrderStatusAll.setVisibility(View.GONE);


                    } else {

                        mLl_order_status_blank.setVisibility(View.GONE);
                        pullListViewOrderStatusAll.setVisibility(View.VISIBLE);

                        // Page 1 swaps in the new list and attaches a fresh adapter. Later pages
                        // append to the existing list. For example, page 2 with 10 rows grows a
                        // 10-row list to 20 and only notifies the adapter.
                        if (currentPage == 1) {
                            if (mDatalistBean != null && mDatalistBean.size() > 0) {
                                // The earlier rows are emptied before the field is pointed at the
                                // new page. The branch above guarantees that on page 1 the new
                                // list is non-null and non-empty, so the adapter's getCount never
                                // sees null.
                                mDatalistBean.clear();
                            }
                            //存放数据
                            mDatalistBean = list;
                            // The adapter is created only here, after a non-empty first page, so
                            // every later append has an adapter to notify.
                            mOrderListAdapter = new OrderListAdapter();
                            pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);
                        } else if (currentPage > 1) {
                            if (list != null && list.size() > 0) {
                                //存放数据
                                mDatalistBean.addAll(list);
                                mOrderListAdapter.notifyDataSetChanged();

                            } else {
                                // The empty page is asked for again on the next scroll.
                                currentPage--;
                                showToast(getActivity().getResources().getString(R.string.noMoreData));
                            }
                        }
                    }

                }
            }
            // A successful cancel reloads from page 1, so the list shows the server's current
            // orders for this status.
            if (responseBean.getResponseTag() == 1){

                showToast("取消订单成功");
                currentPage = 1;
                onRequest(0);

            }


        } else {
            // A failed later page is asked for again on the next scroll. A request that failed in
            // transport has no bean to tell its tag, so it is taken for the list request.
            if (currentPage > 1 && (responseBean == null || responseBean.getResponseTag() == 0)) {
                currentPage--;
            }
            showToast(msg);
        }
    }

    public class OrderListAdapter extends BaseAdapter {
        /**
         * Built from mContext, which initView sets before any reply can create this adapter.
         */
        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            // Counts rows straight from the shared list, so appends become visible after
            // notifyDataSetChanged.
            return mDatalistBean.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and 0 here. Row actions go through the row's own buttons and nested
            // list instead of the ListView's item click.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Uses the holder pattern: a new row view is inflated and its children are looked up
            // once, then the holder is reused when the ListView recycles the view.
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

                // Both buttons are reset on every bind, because a recycled view keeps the
                // visibility left by the row it showed before. The label checks below then
                // override this default.
                viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
                viewHolder.btnOrderQuit.setVisibility(View.GONE);
                //编号
                String no = getActivity().getResources().getString(R.string.order_list_order_no) + mDatalistBean.get(position).getOrderNo();
                //订单状态
                String status = OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
                //价格
                String price = getActivity().getResources().getString(R.string.order_list_money) + String.valueOf(mDatalistBean.get(position).getTradeAmount());
                //按钮状态
                String btnStatus = OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());
                viewHolder.tvOrderListOrderNo.setText(no);
                viewHolder.tvOrderListOrderNoStatus.setText(status);
                viewHolder.tvOrderListPrice.setText(price);
                viewHolder.btnOrderEnter.setText(btnStatus);
                viewHolder.btnOrderQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The clicked row's number is stored in the shared field because the
                        // dialog's confirm handler calls onRequest(1), which reads it. An empty
                        // number shows no dialog.
                        orderNo = mDatalistBean.get(position).getOrderNo();
                        if (!StringUtils.isEmpty(orderNo)){
                            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("确定取消订单吗?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the cancel request. Its reply arrives with tag 1.
                                    onRequest(1);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();

                        }

                    }
                });

                viewHolder.btnOrderEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //订单详情页面
                        goOrderDetail(mDatalistBean.get(position));
                    }
                });
                //控制不显示
                if (btnStatus.equals(BTN_STATUS)) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }
                //待提货只显示退货
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_get))) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                }
                //显示取消订单
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_pay_go))) {
                    viewHolder.btnOrderQuit.setVisibility(View.VISIBLE);
                    viewHolder.btnOrderQuit.setText(getActivity().getResources().getString(R.string.order_list_quit));
                }
                //查看物流隐藏退货
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_goev))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }
                //退货中不显示按钮
                if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_quit))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                }
                // Each bind gives the nested goods list a new adapter for this order's goods.
                OrderListGoodsAdapter mOrderListGoodsAdapter = new OrderListGoodsAdapter(mContext, mDatalistBean.get(position).getOrderGoods());
                viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
                // The tapped goods row index is not used. Any goods row opens the details of the
                // outer order at position.
                viewHolder.listOrderListGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int posn, long id) {
                        Log.i("pos", "" + position);
                        goOrderDetail(mDatalistBean.get(position));
                    }
                });
                //商品列表高度自适应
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


}
