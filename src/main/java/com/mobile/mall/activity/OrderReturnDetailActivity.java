/*
 * Shows the details of one order. It requests the order's data from the server, using the order
 * number passed in the launching Intent. The page header is filled from the first returned record,
 * and every returned record is listed with its goods in a nested list. initView reads the Intent
 * and finds views, initAction sends the request with tag 0, and onRequestResponse stores the
 * parsed list in datalistBean before creating the adapter that reads it. Tapping any goods row
 * opens OrderDetailActivity for the record that row belongs to.
 */
package com.mobile.mall.activity;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.utils.StringUtils;

import java.util.List;

public class OrderReturnDetailActivity extends BaseActivity implements FragmentCallBack {

    private Context mContext;
    private ListView listOrderReturn;
    private RelativeLayout rlOrderRebate;
    /**
     * Records from the last successful response; null until a reply with a non-empty list arrives.
     * OrderReturnAdapter is only created after this is assigned, so its getCount and getView never
     * see null.
     */
    private List<OrderReturnOrderBean.DatalistBean> datalistBean;
    /**
     * Boxed flag for the rebate toggle. It starts false and is flipped by each tap on
     * rlOrderRebate; within this class it only drives the icon.
     */
    private Boolean isChecked = false;
    private ImageView imgOrderRebate;
    /**
     * Order number from the Intent. It is sent as the "orderNo" request parameter and is also what
     * the header shows, rather than the number inside the returned record.
     */
    private String orderNo;
    /**
     * Depot name from the Intent. It stays null when no order number was passed, and it is shown
     * as-is in tvOrderReturnDe.
     */
    private String deliveryDepotName;

    @Override
    public void initView() {
        awakenMainTitle(2);
        setTitleText("订单管理");
        // setView comes before the findViewById calls that look up views from this layout.
        setView(R.layout.activity_order_return_detail);
        // Set before any adapter is built, because both adapters create their LayoutInflater from
        // mContext in field initializers.
        mContext = this;
        listOrderReturn = (ListView) findViewById(R.id.listOrderReturn);
        // orderNo must be read here before onRequest(0) adds it as a request parameter.
        getOrderNo();
        rlOrderRebate = (RelativeLayout) findViewById(R.id.rlOrderRebate);
        imgOrderRebate = (ImageView) findViewById(R.id.imgOrderRebate);
        rlOrderRebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-state toggle. When unchecked, a tap shows icon_order_choice and sets the
                // flag true; when checked, it shows icon_order_unchoice and sets it false. The
                // else-if test is simply the remaining case.
                if (!isChecked) {
                    imgOrderRebate.setBackgroundResource(R.drawable.icon_order_choice);
                    isChecked = true;
                } else if (isChecked) {
                    imgOrderRebate.setBackgroundResource(R.drawable.icon_order_unchoice);
                    isChecked = false;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {
        // Sends the only request this screen makes. Tag 0 is matched in onRequest and again in
        // onRequestResponse.
        onRequest(0);
    }

    /**
     * Reads the order number from the launching Intent. When it is null or empty, only a toast is
     * shown, deliveryDepotName stays null and nothing here stops later steps. The
     * "deliveryDepotName" extra is read only when an order number is present.
     */
    public void getOrderNo() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        if (StringUtils.isEmpty(orderNo)) {
            showToast(getResources().getString(R.string.order_return_detail_geterror));
        } else {
            deliveryDepotName=intent.getStringExtra("deliveryDepotName");
        }
    }

    /**
     * Outer list adapter: one row per record in datalistBean, each showing the order number,
     * status text and a nested ListView of that record's goods.
     */
    public class OrderReturnAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            return datalistBean.size();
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
            ViewHolder viewHolder;

            // Holder pattern: a new row inflates its layout once and stores its views in the tag,
            // and a recycled convertView reuses them without further lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with no parent, hence the InflateParams suppression on this method.
                convertView = mInflater.inflate(R.layout.layout_order_return_list_item, null);
                viewHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
                viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.listOrderReturnDetail = (ListView) convertView.findViewById(R.id.listOrderReturnDetail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> mOrderGoodsBean = datalistBean.get(position).getOrderGoods();
            // The text is the order_list_order_no prefix followed directly by this record's order
            // number.
            String no = getResources().getString(R.string.order_list_order_no)
                    + datalistBean.get(position).getOrderNo();
            // OrderUtils maps the record's status value to display text.
            String status = OrderUtils.getOrderStatus(datalistBean.get(position).getOrderStatus());
            viewHolder.tv_order_no.setText(no);
            viewHolder.tv_order_status.setText(status);
            // A fresh goods adapter is built on every getView call, including for recycled rows,
            // so the nested list always shows the goods of the current position.
            final OrderListGoodsAdapter mOrderListGoodsAdapter = new OrderListGoodsAdapter(mOrderGoodsBean);
            viewHolder.listOrderReturnDetail.setAdapter(mOrderListGoodsAdapter);
            // The listener captures this row's position and ignores pos, so tapping any goods row
            // opens the whole record at position.
            viewHolder.listOrderReturnDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    goOrderDetail(datalistBean.get(position));
                }
            });
            // Called after setAdapter, so the helper works with this record's goods adapter.
            OrderUtils.setListViewHeightBasedOnChildren(viewHolder.listOrderReturnDetail);
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_order_no;
            private TextView tv_order_status;
            private ListView listOrderReturnDetail;
        }
    }

    /**
     * Inner adapter: one row per goods entry of a single record. It keeps the list reference it is
     * given.
     */
    public class OrderListGoodsAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(mContext);
        private List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> mOrderGoodsBean;

        public OrderListGoodsAdapter(List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> orderGoodsList) {
            this.mOrderGoodsBean = orderGoodsList;
        }

        @Override
        public int getCount() {
            return mOrderGoodsBean.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.layout_order_list_goods_item, null);
                viewHolder.img_order_goods = (ImageView) convertView.findViewById(R.id.img_order_goods);
                viewHolder.tv_order_goods_name = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
                viewHolder.tv_order_goods_model = (TextView) convertView.findViewById(R.id.tv_order_goods_model);
                viewHolder.tv_order_goods_price = (TextView) convertView.findViewById(R.id.tv_order_goods_price);
                viewHolder.tv_order_goods_num = (TextView) convertView.findViewById(R.id.tv_order_goods_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are filled only when the list has entries; otherwise the inflated or recycled
            // view is returned untouched.
            if (mOrderGoodsBean != null && mOrderGoodsBean.size() > 0) {
                String imageUrl = mOrderGoodsBean.get(position).getGoodsImageFirst();
                String name = mOrderGoodsBean.get(position).getProdName();
                // The spec is an untyped Object: null becomes an empty string and anything else
                // becomes its String.valueOf text.
                Object spec = mOrderGoodsBean.get(position).getGoodsSpec();
                String model = spec == null ? "" : String.valueOf(spec);
                // Price and quantity are a resource prefix plus the raw value, for example the
                // order_list_money prefix + 25.0 and the order_return_detail_cheng prefix + 3.
                String price = getResources().getString(R.string.order_list_money)
                        + mOrderGoodsBean.get(position).getProdPrice();
                String num = getResources().getString(R.string.order_return_detail_cheng)
                        + mOrderGoodsBean.get(position).getProdNum();
                GlideUtils.loadMainImage(mContext, imageUrl, viewHolder.img_order_goods);
                viewHolder.tv_order_goods_name.setText(name);
                viewHolder.tv_order_goods_model.setText(model);
                viewHolder.tv_order_goods_price.setText(price);
                viewHolder.tv_order_goods_num.setText(num);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img_order_goods;
            private TextView tv_order_goods_name;
            private TextView tv_order_goods_model;
            private TextView tv_order_goods_price;
            private TextView tv_order_goods_num;
        }
    }

    /**
     * Opens OrderDetailActivity for one record. The trade amount travels as a string under
     * "OrderManageFanLi" and the record itself under "dataListBean". putSerializable takes a
     * Serializable, so DatalistBean must stay Serializable for this to compile.
     */
    public void goOrderDetail(OrderReturnOrderBean.DatalistBean dataListBean) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, OrderDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("OrderManageFanLi", String.valueOf(dataListBean.getTradeAmount()));
        mBundle.putSerializable("dataListBean", dataListBean);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * Fills the page header from the first record. Callers must pass a non-empty list, since
     * get(0) throws on an empty one; onRequestResponse only calls this after checking size != 0.
     */
    public void loadingData(List<OrderReturnOrderBean.DatalistBean> datalistBean) {
        if (datalistBean != null) {
            OrderReturnOrderBean.DatalistBean mDatalistBean = datalistBean.get(0);
            // getBtnStatus turns the order status into button text.
            String orderBtnType = OrderUtils.getBtnStatus(mDatalistBean.getOrderStatus());
            Button btnOrderReturnSub = (Button) findViewById(R.id.btnOrderReturnSub);
            if (!StringUtils.isEmpty(orderBtnType)) {
                btnOrderReturnSub.setText(orderBtnType);
            } else if (getResources().getString(R.string.order_list_pay_go).equals(orderBtnType)) {
                btnOrderReturnSub.setVisibility(View.VISIBLE);
                btnOrderReturnSub.setText(orderBtnType);
            } else {
                btnOrderReturnSub.setVisibility(View.GONE);
            }
            // This last call leaves the button GONE, whatever text or visibility the branches
            // above set.
            btnOrderReturnSub.setVisibility(View.GONE);
            ImageView img_order_address_loc = (ImageView) findViewById(R.id.img_order_address_loc);
            img_order_address_loc.setVisibility(View.VISIBLE);
            ImageView img_order_invoice_loc = (ImageView) findViewById(R.id.img_order_invoice_loc);
            img_order_invoice_loc.setVisibility(View.VISIBLE);
            TextView tvOrderReturnOrderNo = (TextView) findViewById(R.id.tvOrderReturnOrderNo);
            // Uses the Intent's orderNo, not the record's, so the header shows the number that was
            // requested.
            tvOrderReturnOrderNo.setText(getResources().getString(R.string.order_list_order_no) + orderNo);
            TextView tvOrderReturnDe = (TextView) findViewById(R.id.tvOrderReturnDe);
            tvOrderReturnDe.setText(deliveryDepotName);
            TextView tvOrderReturnAddressName = (TextView) findViewById(R.id.tv_order_address_name);
            // Shipping and invoice contacts come from the record. The location icons are shown
            // above, and both right-arrow icons are hidden.
            tvOrderReturnAddressName.setText(mDatalistBean.getShipName());
            TextView tvOrderReturnAddressMobile = (TextView) findViewById(R.id.tv_order_address_mobile);
            tvOrderReturnAddressMobile.setText(mDatalistBean.getShipNamePhone());
            TextView tvOrderReturnAddress = (TextView) findViewById(R.id.tv_order_address_address);
            tvOrderReturnAddress.setText(mDatalistBean.getGoodsAddress());
            ImageView img_address_right_gray = (ImageView) findViewById(R.id.img_address_right_gray);
            img_address_right_gray.setVisibility(View.GONE);
            TextView tvOrderInvoiceName = (TextView) findViewById(R.id.tv_order_invoice_name);
            tvOrderInvoiceName.setText(mDatalistBean.getInvoiceName());
            TextView tvOrderInvoiceMobile = (TextView) findViewById(R.id.tv_order_invoice_mobile);
            tvOrderInvoiceMobile.setText(mDatalistBean.getInvoicePhone());
            TextView tvOrderInvoiceAddress = (TextView) findViewById(R.id.tv_order_invoice_address);
            tvOrderInvoiceAddress.setText(mDatalistBean.getInvoiceAddress());
            ImageView img_invoice_right_gray = (ImageView) findViewById(R.id.img_invoice_right_gray);
            img_invoice_right_gray.setVisibility(View.GONE);
            TextView tvOrderReturnExpress = (TextView) findViewById(R.id.tvOrderReturnExpress);
            // The delivery price type and invoice delivery method are turned into strings before
            // OrderUtils maps them to labels.
            tvOrderReturnExpress.setText(OrderUtils.getExpressModel(String.valueOf(mDatalistBean.getDeliveryPriceType())));
            TextView tvOrderReturnInvoice = (TextView) findViewById(R.id.tvOrderReturnInvoice);
            tvOrderReturnInvoice.setText(mDatalistBean.getInvoiceDetail());
            TextView tvOrderReturnInvoiceExpress = (TextView) findViewById(R.id.tvOrderReturnInvoiceExpress);
            tvOrderReturnInvoiceExpress.setText(OrderUtils.getInvoiceModel(String.valueOf(mDatalistBean.getInvoiceDeliveryMethod())));
            TextView tvOrderPayModel = (TextView) findViewById(R.id.tvOrderPayModel);
            tvOrderPayModel.setText(OrderUtils.getpayModel(mDatalistBean.getPayMode()));
            TextView tvOrderReturnTotal = (TextView) findViewById(R.id.tvOrderReturnTotal);
            // Money fields are the order_list_money prefix plus the raw value, with no formatting
            // or rounding applied here.
            tvOrderReturnTotal.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getOrderAmount());
            TextView tvOrderTotalPrefer = (TextView) findViewById(R.id.tvOrderTotalPrefer);
            tvOrderTotalPrefer.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getDiscountAmount());
            TextView tvOrderReturnOrderTotal = (TextView) findViewById(R.id.tvOrderReturnOrderTotal);
            tvOrderReturnOrderTotal.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getOrderAmountAll());
            TextView tv_total_jifen = (TextView) findViewById(R.id.tv_total_jifen);
            tv_total_jifen.setText(String.valueOf(mDatalistBean.getOrderPoints()));
            TextView tvOrderReturnRebate = (TextView) findViewById(R.id.tvOrderReturnRebate);
            tvOrderReturnRebate.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getBackedAmount());
            TextView tvOrderReturnRebateAmount = (TextView) findViewById(R.id.tvOrderReturnRebateAmount);
            // Resulting shape: the rebate_amount text, two spaces, the used rebate value, the
            // rebate_use text, then the available rebate value.
            tvOrderReturnRebateAmount.setText(getResources().getString(R.string.order_return_detail_rebate_amount)
                    + "  " + mDatalistBean.getUserBackedAmount()
                    + getResources().getString(R.string.order_return_detail_rebate_use)
                    + mDatalistBean.getAvailableBackedAmount());
            TextView tvOrderReturnPayNum = (TextView) findViewById(R.id.tvOrderReturnPayNum);
            // Trade amount as a plain number with no currency prefix. goOrderDetail sends the same
            // value to OrderDetailActivity.
            tvOrderReturnPayNum.setText(String.valueOf(mDatalistBean.getTradeAmount()));
        }
    }

    @Override
    public void onRequest(int tag) {
        // Base handling runs first for every tag.
        super.onRequest(tag);
        switch (tag) {
            case 0:
                // The parameter is added before the request is built. The request carries tag 0,
                // so its reply reaches case 0 in onRequestResponse.
                addParams("orderNo", orderNo);
                MallRequest mallRequest = postJsonRequest(tag, AppHost.SUB_ORDERLIST);
                addRequest(mallRequest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        // Base handling runs before this screen's own handling. A failed request only toasts the
        // server message.
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (isSuccess) {
            OrderReturnOrderBean mOrderReturnOrderBean;
            switch (responseBean.getResponseTag()) {
                case 0:
                    mOrderReturnOrderBean = responseBean.parseDataToBean(OrderReturnOrderBean.class);
                    // A null bean, a null list or an empty list leaves the page unchanged: no
                    // header data, no adapter and no toast.
                    if (mOrderReturnOrderBean != null && mOrderReturnOrderBean.getDatalist() != null
                            && mOrderReturnOrderBean.getDatalist().size() != 0) {
                        // Stored before the adapter is created and before loadingData, because the
                        // adapter's getCount and getView read this field.
                        datalistBean = mOrderReturnOrderBean.getDatalist();
                        OrderReturnAdapter mOrderReturnAdapter = new OrderReturnAdapter();
                        // The header is filled first; the list then gets its adapter, and the
                        // height helper runs after setAdapter.
                        loadingData(datalistBean);
                        listOrderReturn.setAdapter(mOrderReturnAdapter);
                        OrderUtils.setListViewHeightBasedOnChildren(listOrderReturn);
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast(msg);
        }
    }

    /**
     * This and the remaining FragmentCallBack and title hooks are no-ops on this screen.
     */
    @Override
    public void awakePageTitle(int flag) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void onFragmentInfoCallBack(String fragmentTag, String value, String info) {

    }

    @Override
    public void onFragmentStatus(String tag) {
    }


    @Override
    public void queryListSum(int productSum) {

    }
}
