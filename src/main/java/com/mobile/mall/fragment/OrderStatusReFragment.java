/*
 * Shows the user's orders in a paged pull-to-refresh list. Each request posts currentPage, a page
 * size of 10 and the status ORDER_RETURN to AppHost.ORDERLIST. A pull refresh resets to page 1,
 * reaching the last item asks for the next page, and onResume reloads page 1 when the static
 * isRefreshData flag is set. onRequestResponse replaces the rows on page 1, appends them on later
 * pages, or shows the blank view when page 1 comes back empty. OrderListAdapter draws each order
 * and picks its buttons from the label OrderUtils.getBtnStatus returns; the buttons open the order
 * detail or the return screen.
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
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.activity.ReturnGoodActivity;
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
 * 订单退货页面
 */
public class OrderStatusReFragment extends BaseFragment {

    /**
     * Sent as the "status" parameter of every list request.
     */
    private static final String ORDER_RETURN = "6";
    private PullToRefreshListView pullListViewOrderStatusAll;
    private Context mContext;
    /**
     * The 1-based page sent with each request. It is reset to 1 on refresh and reload and raised
     * when the last item shows. It is stepped back when a later page fails or comes back empty, so
     * the same page is asked for again.
     */
    private int currentPage = 1;
    private static final String ORDERSTATUSTAG = "5";
    private LinearLayout mLl_order_status_blank;
    private ImageButton mImgbtn_go_shopping;
    /**
     * Null until the first page-1 response with rows. It then holds that response's own list
     * object, later pages are appended into it, and the adapter reads it directly.
     */
    private List<OrderReturnOrderBean.DatalistBean> mDatalistBean;
    /**
     * Static, so shared by every instance. onResume reads it and always clears it, so a true value
     * triggers one page-1 reload.
     */
    public static boolean isRefreshData = false;

    /**
     * Compared with the label from OrderUtils.getBtnStatus; a match hides the enter and quit
     * buttons.
     */
    private static final String BTN_STATUS = "0";

    /**
     * A new adapter is created on each page-1 load; later pages only notify it.
     */
    private OrderListAdapter mOrderListAdapter;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        pullListViewOrderStatusAll = (PullToRefreshListView) rootView.findViewById(R.id.pullListViewOrderStatusAll);
        mLl_order_status_blank = (LinearLayout) rootView.findViewById(R.id.ll_order_status_blank);
        mImgbtn_go_shopping = (ImageButton) rootView.findViewById(R.id.imgbtn_go_shopping);

        mImgbtn_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切到商城
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mIntent);
                // The fragment's activity is finished after MainActivity starts, so going back
                // does not return to this list.
                getActivity().finish();
            }
        });

        // The adapter's constructor inflates from mContext, so it must be set before any response
        // arrives.
        mContext = getActivity();
        // The first load uses the initial currentPage of 1.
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

                // Resetting the page before the request makes the response replace the rows
                // instead of appending them.
                currentPage = 1;
                onRequest(0);
            }
        });

        pullListViewOrderStatusAll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Raised before the request; onRequestResponse lowers it again if this page fails
                // or has no rows.
                currentPage++;
                onRequest(0);
            }
        });

        // Row clicks do nothing here; navigation comes from the buttons and the goods list inside
        // each row.
        pullListViewOrderStatusAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * 查看订单详情
     *
     */
    public void goOrderDetail(OrderReturnOrderBean.DatalistBean dataListBean){

        // The whole order bean goes to OrderDetailActivity as a Serializable extra under
        // "dataListBean".
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderDetailActivity.class);

        Bundle mBundle = new Bundle();

        mBundle.putSerializable("dataListBean",dataListBean);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /*
    订单退货
     */
    public void goOrderReturnBack(String orderNoExt){
        // Only the order number goes to ReturnGoodActivity, under "orderNoExt".
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), ReturnGoodActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putString("orderNoExt",orderNoExt);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reset before reloading so the reload replaces the rows instead of appending
        // them.
        if(isRefreshData){
            currentPage = 1;
            onRequest(0);
        }
        isRefreshData = false;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);

        // Only tag 0 builds a request. For example, after two scroll loads currentPage is 3, so
        // the posted parameters are currentPage "3", pageSize "10" and status ORDER_RETURN.
        if (tag == 0){

            addParams("currentPage", "" + currentPage);
            addParams("pageSize", "10");
            addParams("status",ORDER_RETURN);

            MallRequest mallRequest = postJsonRequest(tag, AppHost.ORDERLIST);
            addRequest(mallRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);

        // Called before anything else, on success or failure, so the pull indicator always stops.
        pullListViewOrderStatusAll.onRefreshComplete();
        if (isSuccess){

            OrderReturnOrderBean mOrderListBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
            if (mOrderListBean != null){

                List<OrderReturnOrderBean.DatalistBean> list = mOrderListBean.getDatalist();
                // Only page 1 with a null or empty list shows the blank view. An empty later page
                // stays in the list and reaches the "no more data" branch below; for example, an
                // empty page 3 lowers currentPage back to 2.
                if ((list != null && list.size() != 0) || currentPage != 1) {
                    mLl_order_status_blank.setVisibility(View.GONE);
                    pullListViewOrderStatusAll.setVisibility(View.VISIBLE);

                    if (currentPage == 1) {
                        // The previous list is emptied, then the field takes the new response
                        // list, which later pages append into.
                        if (mDatalistBean != null && mDatalistBean.size() > 0){
                            mDatalistBean.clear();
                        }

                        // On page 1 the condition above guarantees this list has rows, so the new
                        // adapter's getCount is above zero.
                        mDatalistBean = list;

            mOrderListAdapter = new OrderListAdapter();
            pullListViewOrderStatusAll.setAdapter(mOrderListAdapter);

                    //通知适配器数据改变时
                    } else if (currentPage > 1) {
                        if (list != null && list.size() > 0) {

                            // Later pages are appended into the same list the adapter reads, so a
                            // notify is enough to show them.
                            mDatalistBean.addAll(list);
                            mOrderListAdapter.notifyDataSetChanged();
                        } else {
                            // The list stays unchanged. Only the "no more data" message tells the
                            // user paging has ended. The page is asked for again on the next
                            // scroll.
                            currentPage--;
                            showToast(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.noMoreData));
                        }
                    }

                } else {
                    mLl_order_status_blank.setVisibility(View.VISIBLE);
                    pullListViewOrderStatusAll.setVisibility(View.GONE);
                }
            }
        }else {
            // A null or unparsable body on success changes nothing. Only an explicit failure shows
            // the message, and a failed later page is asked for again on the next scroll.
            if (currentPage > 1) {
                currentPage--;
            }
            // Any failure shows the message, page 1 included.
            showToast(msg);
        }

    }

        /**
         * 订单列表展示
         */
        public class OrderListAdapter extends BaseAdapter {

            private LayoutInflater mInflater;

            public OrderListAdapter() {
                // Inflates from the fragment's mContext, which initView sets.
                mInflater = LayoutInflater.from(mContext);
            }

            @Override
            public int getCount() {
                // Reads the fragment's list directly. The adapter is only created once that list
                // holds rows, so it is not null here.
                return mDatalistBean.size();
            }

            @Override
            public Object getItem(int position) { return null; }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new row caches its views in a ViewHolder stored as the view's tag. A recycled
                // row reads them back, so findViewById runs once per inflated row.
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.layout_order_list_item, null);
                    viewHolder.tvOrderListOrderNo = (TextView) convertView.findViewById(R.id.tvOrderListOrderNo); //订单编号
                    viewHolder.tvOrderListOrderNoStatus = (TextView) convertView.findViewById(R.id.tvOrderListOrderNoStatus); //订单状态
                    viewHolder.tvOrderListPrice = (TextView) convertView.findViewById(R.id.tvOrderListPrice);//金额
                    viewHolder.btnOrderQuit = (Button) convertView.findViewById(R.id.btnOrderQuit);//放弃订单或取消订单
                    viewHolder.btnOrderEnter = (Button) convertView.findViewById(R.id.btnOrderEnter); //确认收货，评价，立即付款，退货标签
                    viewHolder.btnReturnGoods = (Button) convertView.findViewById(R.id.btnReturnGoods); //申请退货按钮
                    viewHolder.listOrderListGoods = (ListView) convertView.findViewById(R.id.listOrderListGoods); //商品列表
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (mDatalistBean != null && mDatalistBean.size() > 0) {

                    //综合状态去掉申请退货按钮,默认显示立即付款按钮
                    viewHolder.btnOrderEnter.setVisibility(View.VISIBLE);
                    viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);

                    // Each text is a string-resource prefix followed by the value: the order
                    // number for no and String.valueOf of the total amount for price.
                    String no = getActivity().getResources().getString(R.string.order_list_order_no) + mDatalistBean.get(position).getOrderNoExt(); //订单编号
                    String status = OrderUtils.getOrderStatus(mDatalistBean.get(position).getOrderStatus());
                    String price = getActivity().getResources().getString(R.string.order_list_money) + String.valueOf(mDatalistBean.get(position).getOrderAmountAll());
                    // This label becomes the text of btnOrderEnter and selects the visibility
                    // branch below.
                    String btnStatus = OrderUtils.getBtnStatus(mDatalistBean.get(position).getOrderStatus());

                    viewHolder.tvOrderListOrderNo.setText(no);
                    viewHolder.tvOrderListOrderNoStatus.setText(status);
                    viewHolder.tvOrderListPrice.setText(price);
                    viewHolder.btnOrderEnter.setText(btnStatus);

                    /**
                     * 订单列表
                     题头前三个按钮控制
                     */

                    //取消订单
                    viewHolder.btnOrderQuit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goOrderDetail(mDatalistBean.get(position));
                        }
                    });

                    //取消按钮放弃等待中界面显示。
                    viewHolder.btnOrderQuit.setVisibility(View.GONE);

                    //确认收货，评价，进入等待界面
                    viewHolder.btnOrderEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goOrderDetail(mDatalistBean.get(position));

                        }
                    });

                    /*
                    申请退货按钮
                     */
                    viewHolder.btnReturnGoods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goOrderReturnBack(mDatalistBean.get(position).getOrderNoExt());
                        }
                    });

                    // The first matching label wins. A branch changes only the buttons it names;
                    // the others keep the defaults set above (enter shown, quit and return
                    // hidden). For example, the order_list_pay_go label keeps enter shown with
                    // that text and shows quit with the order_list_quit text.
                    if (btnStatus.equals(BTN_STATUS)) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    //提货
                    } else if (btnStatus.equals(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_list_get))) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                    //立即付款
                    } else if (btnStatus.equals(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_list_pay_go))) {
                        viewHolder.btnOrderQuit.setVisibility(View.VISIBLE);
                        viewHolder.btnOrderQuit.setText(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_list_quit));
                    //待评价
                    } else if (btnStatus.equals(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_list_goev))) {
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                    //交易完成
                    } else if (btnStatus.equals(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_transaction_complete))) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.VISIBLE);
                    //交易成功
                    } else if (btnStatus.equals(OrderStatusReFragment.this.getActivity().getResources().getString(R.string.order_transaction_success))) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.VISIBLE);
                    }
                    //申请退货
                    else if (btnStatus.equals("申请退货")) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    }
                    //同意退货
                    else if (btnStatus.equals("同意退货")) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    }
                    //不予退货
                    else if (btnStatus.equals("不予退货")) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    }
                    //退货完成
                    else if (btnStatus.equals("退货完成")) {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.btnOrderEnter.setVisibility(View.GONE);
                        viewHolder.btnOrderQuit.setVisibility(View.GONE);
                        viewHolder.btnReturnGoods.setVisibility(View.GONE);
                    }

                    //商品适配器
                    OrderListGoodsAdapter mOrderListGoodsAdapter = new OrderListGoodsAdapter(mContext,mDatalistBean.get(position).getOrderGoods());
                    viewHolder.listOrderListGoods.setAdapter(mOrderListGoodsAdapter);
                    viewHolder.listOrderListGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int posn, long id) {
                            // 商品列表点击

                           goOrderDetail(mDatalistBean.get(position));
                        }
                    });
                    // Runs after setAdapter, so the helper works on this row's goods adapter.
                    OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderListGoods);
                }
                return convertView;
            }

            /**
             * Holds a row's views in its tag so a recycled row skips the lookups.
             */
            private class ViewHolder {
                private TextView tvOrderListOrderNo;
                private TextView tvOrderListOrderNoStatus;
                private TextView tvOrderListPrice;
                private Button btnOrderEnter;
                private Button btnOrderQuit;
                private Button btnReturnGoods;
                private ListView listOrderListGoods;
            }
        }
    }
