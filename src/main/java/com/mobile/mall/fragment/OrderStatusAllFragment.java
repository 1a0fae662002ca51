/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets them cancel an order or open
 * its detail or return-detail screen. initView sends the first list request, initAction wires
 * refresh and load-more, and onRequestResponse either fills the list or shows a blank view with a
 * button back to MainActivity. The currentPage field is shared between onRequest and
 * onRequestResponse and is moved back by one when a later page comes back empty or fails. Each row
 * is built by the inner OrderListAdapter, whose cancel button stores an order number in the
 * orderNo field before onRequest sends the cancel request.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.activity.OrderReturnDetailActivity;
import com.mobile.mall.adapter.OrderListGoodsAdapter;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.OrderReturnOrderBean.DatalistBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.pulltorefresh.PullToRefreshBase;
import com.mobile.mall.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.mobile.mall.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.mobile.mall.pulltorefresh.PullToRefreshListView;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

public class OrderStatusAllFragment extends BaseFragment {
    private static final int      REQUEST_ORDERSTATUS  = 0;
    private static final int      REQUEST_CANCEL_ORDER = 1;
    /**
     * Page number of the list request; it starts at 1, refresh resets it, reaching the last row
     * raises it by one, and onRequestResponse lowers it again when that page brings nothing.
     */
    private int                   currentPage = 1;
    private PullToRefreshListView pullListViewOrderStatusAll;
    /**
     * Rows shown by the adapter; it is the list object from the first page's response, and each
     * later page is appended into it.
     */
    private List<DatalistBean>    mDatalistBean;
    private LinearLayout          mLl_order_status_blank;
    private ImageButton           mImgbtn_go_shopping;
    /**
     * Order number for the next cancel request; a row's cancel button sets it just before the
     * confirm dialog, so it holds the most recently tapped row.
     */
    private String                orderNo;
    /**
     * Button label that hides all of a row's action buttons when OrderUtils.getBtnStatus returns
     * it.
     */
    private final static String   BTN_STATUS     = "0";
    /**
     * Status filter sent with every list request.
     */
    private final static String   ORDERSTATUSTAG = "0";
    private OrderListAdapter      mOrderListAdapter;
    private Context               mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_status;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The adapter inflates rows with this context, so it must be set before any list response
        // arrives.
        mContext = getActivity();
        pullListViewOrderStatusAll = (PullToRefreshListView) view.findViewById(R.id.pullListViewOrderStatusAll);
        mLl_order_status_blank = (LinearLayout) view.findViewById(R.id.ll_order_status_blank);
        mImgbtn_go_shopping = (ImageButton) view.findViewById(R.id.imgbtn_go_shopping);
        mImgbtn_go_shopping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving the empty-list screen opens MainActivity and closes the activity holding
                // this fragment.
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        // Loads page 1 as soon as the views exist; refresh and load-more only begin after
        // initAction.
        onRequest(REQUEST_ORDERSTATUS);
    }

    @Override
    protected void initAction() {
        pullListViewOrderStatusAll.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always starts over at page 1, which makes onRequestResponse replace
                // the rows and the adapter instead of appending.
                currentPage = 1;
                onRequest(REQUEST_ORDERSTATUS);
            }

        });
        pullListViewOrderStatusAll.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Raised before the request so the response is handled as a follow-on page; for
                // example, with page 2 shown, scrolling to the end asks for page 3.
                currentPage++;
                onRequest(REQUEST_ORDERSTATUS);
            }
        });
        pullListViewOrderStatusAll.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == REQUEST_ORDERSTATUS) {
            // Each page holds 10 orders, and status is always ORDERSTATUSTAG. For example,
            // currentPage 3 asks for orders 21 to 30.
            addParams("currentPage", currentPage + "");
            addParams("pageSize", 10 + "");
            addParams("status", ORDERSTATUSTAG);
            // The request carries its tag, which comes back through responseBean.getResponseTag so
            // onRequestResponse can tell a list reply from a cancel reply.
            MallRequest mallRequest = postJsonRequest(tag, AppHost.ORDERLIST);
            addRequest(mallRequest);
        }
        if (tag == REQUEST_CANCEL_ORDER) {
            // Only the order number is sent for a cancel, taken from the orderNo field set by the
            // row's cancel button.
            clearParams();
            addParams("orderNo", orderNo);
            MallRequest mallRequest = postJsonRequest(tag, AppHost.CANCEL_ORDER);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // Runs for every reply, success or failure and list or cancel, so the refresh indicator
        // always stops.
        pullListViewOrderStatusAll.onRefreshComplete();
        if (isSuccess) {
            if (responseBean.getResponseTag() == REQUEST_ORDERSTATUS) {
                OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
                // If the reply cannot be parsed into a bean, the list and blank view are left as
                // they were.
                if (mOrderListBean != null) {
                    List<DatalistBean> list = mOrderListBean.getDatalist();
                    // The blank view appears only when page 1 is empty; an empty later page keeps
                    // the rows already shown.
                    if ((list == null || list.size() == 0) && currentPage == 1) {
                        mLl_order_status_blank.setVisibility(View.VISIBLE);
                        pullListViewOrderStatusAll.setVisibility(View.GONE);
                    } else {
                        mLl_order_status_blank.setVisibility(View.GONE);
                        pullListViewOrderStatusAll.setVisibility(View.VISIBLE);
                        if (currentPage == 1) {
                            // Before the reference moves to the new page-1 list, the rows held by
                            // the previous adapter are emptied.
                            if (mDatalistBean != null && mDatalistBean.size() > 0) {
                                mDatalistBean.clear();
                            }
                            // Reaching here on page 1 means the list is non-null and non-empty,
                            // because the blank branch above took the null and empty cases.
                            mDatalistBean = list;
                            // A new adapter is bound for page 1, so getCount reads the new list
                            // from the start.
                            mOrderListAdapter = new OrderListAdapter();
                            pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);
                        } else if (currentPage > 1) {
                            if (list != null && list.size() > 0) {
                                // Later pages are added to the end of the current rows, and the
                                // same adapter is told to redraw.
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
            // After a cancel succeeds, the list is reloaded from page 1 so the cancelled order
            // shows its new status.
            if (responseBean.getResponseTag() == REQUEST_CANCEL_ORDER) {
                showToast("取消订单成功");
                currentPage = 1;
                onRequest(REQUEST_ORDERSTATUS);
            }
        } else {
            // A failed later page is asked for again on the next scroll. A request that failed in
            // transport has no bean to tell its tag, so it is taken for the list request.
            if (currentPage > 1 && (responseBean == null || responseBean.getResponseTag() == REQUEST_ORDERSTATUS)) {
                currentPage--;
            }
            showToast(msg);
        }
    }

    /**
     * Opens the return-detail screen with the order number and delivery depot name under the keys
     * "orderNo" and "deliveryDepotName"; both the order-enter button and a tap on a goods line
     * lead here.
     */
    public void goOrderReturnDetail(String orderNo, String deName) {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderReturnDetailActivity.class);
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("deliveryDepotName", deName);
        startActivity(mIntent);
    }

    /**
     * Opens the order detail screen, passing the trade amount as a string under "OrderManageFanLi"
     * and the whole order bean as a Serializable under "dataListBean".
     */
    public void goOrderDetail(DatalistBean dataListBean) {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("OrderManageFanLi", String.valueOf(dataListBean.getTradeAmount()));
        mBundle.putSerializable("dataListBean", dataListBean);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    // 适配器
    public class OrderListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * Uses the fragment's mContext, which initView sets before any adapter is created.
         */
        public OrderListAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reads mDatalistBean, which onRequestResponse always assigns before it creates this
            // adapter.
            return mDatalistBean.size();
        };

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches a row's views in its tag so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            private TextView tvOrderListOrderNo;
            private TextView tvOrderListOrderNoStatus;
            private TextView tvOrderListPrice;
            private Button   btnOrderQuit;
            private Button   btnOrderEnter;
            private Button   btnGoToPay;
            private Button   btnReturnGoods;
            private ListView listOrderListGoods;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means the row is new and must be inflated; otherwise the list is
            // reusing a row and its holder comes from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_order_list_item, null);
                viewHolder.tvOrderListOrderNo = (TextView) convertView.findViewById(R.id.tvOrderListOrderNo);
                viewHolder.tvOrderListOrderNoStatus = (TextView) convertView.findViewById(R.id.tvOrderListOrderNoStatus);
                viewHolder.tvOrderListPrice = (TextView) convertView.findViewById(R.id.tvOrderListPrice);
                viewHolder.btnOrderQuit = (Button) convertView.findViewById(R.id.btnOrderQuit);
                viewHolder.btnOrderEnter = (Button) convertView.findViewById(R.id.btnOrderEnter);
                viewHolder.btnGoToPay = (Button) convertView.findViewById(R.id.btnGoToPay);
                viewHolder.btnReturnGoods = (Button) convertView.findViewById(R.id.btnReturnGoods);
                viewHolder.listOrderListGoods = (ListView) convertView.findViewById(R.id.listOrderListGoods);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // All four buttons are reset on every bind, because a recycled row still carries the
            // visibility left by the order it showed before.
            if (mDatalistBean != null && mDatalistBean.size() > 0) {
                viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
                viewHolder.btnGoToPay.setVisibility(View.GONE);
                viewHolder.btnReturnGoods.setVisibility(View.GONE);
                viewHolder.btnOrderQuit.setVisibility(View.GONE);
                // The order number, amount and button label are built again on every bind, with
                // the labels read from string resources.
                String no = getActivity().getResources().getString(R.string.order_list_order_no)
                        + mDatalistBean.get(position).getOrderNo();
                String status = OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
                String price = getActivity().getResources().getString(R.string.order_list_money)
                        + String.valueOf(mDatalistBean.get(position).getTradeAmount());
                // The returned label both becomes the text of btnOrderEnter and chooses, in the
                // branches below, which buttons stay visible.
                String btnStatus = OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());
                viewHolder.tvOrderListOrderNo.setText(no);
                viewHolder.tvOrderListOrderNoStatus.setText(status);
                viewHolder.tvOrderListPrice.setText(price);
                viewHolder.btnOrderEnter.setText(btnStatus);
                // Listeners are set again on every bind, so a click on a recycled row uses the
                // position of the order it shows now.
                viewHolder.btnOrderQuit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored in the shared orderNo field before the dialog opens, because
                        // onRequest reads it from there once the user confirms.
                        orderNo = mDatalistBean.get(position).getOrderNo();
                        if (!StringUtils.isEmpty(orderNo)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("确定取消订单吗?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the cancel only after confirmation; the negative
                                    // button does nothing and just closes the dialog.
                                    onRequest(REQUEST_CANCEL_ORDER);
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
                viewHolder.btnOrderEnter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goOrderReturnDetail(mDatalistBean.get(position).getOrderNo(), mDatalistBean.get(position)
                                .getDeliveryDepotName());
                    }
                });
                viewHolder.btnGoToPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goOrderDetail(mDatalistBean.get(position));
                    }
                });
                // Labels are compared in order and the first match wins; btnOrderEnter stays
                // visible, showing the label as its text, only for the order_list_goev and
                // order_list_quit labels.
                if (btnStatus.equals(BTN_STATUS)) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnGoToPay.setVisibility(View.GONE);
                } else if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_get))) {
                    // btnOrderQuit was already hidden in the reset above, so with this label no
                    // action button remains visible.
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnGoToPay.setVisibility(View.GONE);
                } else if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_pay_go))) {
                    // Only this label shows the cancel button, with its text set to the
                    // order_list_quit string, next to the go-to-pay button.
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.VISIBLE);
                    viewHolder.btnOrderQuit.setText(getActivity().getResources().getString(R.string.order_list_quit));
                    viewHolder.btnGoToPay.setVisibility(View.VISIBLE);
                } else if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_goev))) {
                    // btnOrderEnter is left visible here, so the row shows one button carrying the
                    // label, and tapping it opens the return detail.
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnGoToPay.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else if (btnStatus.equals(getActivity().getResources().getString(R.string.order_list_quit))) {
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnGoToPay.setVisibility(View.GONE);
                } else if (btnStatus.equals(getActivity().getResources().getString(R.string.order_transaction_complete))
                        || btnStatus.equals(getActivity().getResources().getString(R.string.order_transaction_success))) {
                    // For either completed-transaction label only btnGoToPay is left untouched,
                    // and it stays hidden from the reset above.
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else if (btnStatus.equals("申请退货")) {
                    // The return-related labels in this branch and the next three set the same
                    // visibility as the final else.
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else if (btnStatus.equals("同意退货")) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else if (btnStatus.equals("不予退货")) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else if (btnStatus.equals("退货完成")) {
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                } else {
                    // Any label not matched above falls here and keeps every action button hidden.
                    viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                }
                // Each row binds a new goods adapter for its own order, because the nested list on
                // a recycled row otherwise shows the previous order's goods.
                OrderListGoodsAdapter mOrderListGoodsAdapter = new OrderListGoodsAdapter(mContext, mDatalistBean
                        .get(position).getOrderGoods());
                viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
                // A tap on any goods line opens the return detail of the whole order, whichever
                // line was tapped.
                viewHolder.listOrderListGoods.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int posn, long id) {
                        goOrderReturnDetail(mDatalistBean.get(position).getOrderNo(), mDatalistBean.get(position)
                                .getDeliveryDepotName());
                    }
                });
                // Runs after the goods adapter is set, so the height is measured from this row's
                // goods.
                OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderListGoods);
            }
            return convertView;
        }
    }
}
