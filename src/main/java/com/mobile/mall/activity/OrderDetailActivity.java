/*
 * Shows one order screen in two modes: checkout, when the launching intent carries isCome or
 * isCartCome set to "1", and viewing an existing order, when it carries a dataListBean. initView
 * binds the views, then getOrderNo fills the view mode from the passed bean, and getGoodsMap
 * starts checkout by sending the goods list to the order quote endpoint. In checkout, each server
 * response is stored in mOrderComBackBean, its ids are copied into the address and invoice fields,
 * and the screen is redrawn. Picking an address, an invoice or a delivery method updates those
 * fields before submit. The bottom button submits or pays, confirms receipt or opens the comment
 * screen, and a successful submit or pay passes the returned amounts to the payment screen.
 */
package com.mobile.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseActivity;
import com.mobile.mall.bean.OrderComBackBean;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.bean.SerializableMap;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.interfaces.FragmentCallBack;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.utils.GlideUtils;
import com.mobile.mall.utils.OrderUtils;
import com.mobile.mall.utils.StringUtils;
import com.mobile.mall.view.CurveMenu;
import com.mobile.mall.view.CurveMenuItem;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements FragmentCallBack, View.OnClickListener {

    private Context mContext;

    /**
     * Quote returned by the server in checkout mode (response tags 0 and 1). It is the source for
     * the rebate arithmetic, the goods strips and the bean handed to the image list screen.
     */
    private OrderComBackBean mOrderComBackBean;
    /**
     * Existing order passed in by the launching intent. When it is non-null, the screen is in view
     * mode and loadingData draws everything from it.
     */
    private OrderReturnOrderBean.DatalistBean mDatalistBean;

    private RelativeLayout mRl_order_address_detail;
    private TextView tv_order_address_name;
    private TextView tv_order_address_mobile;
    private TextView tv_order_address_address;
    private ImageView img_address_right_gray;
    private RelativeLayout mRl_invoice_address_full;
    private TextView tv_order_invoice_name;
    private TextView tv_order_invoice_mobile;
    private TextView tv_order_invoice_address;
    private ImageView img_invoice_right_gray;

    private ImageView imgInvoiceInfoRightGray;
    private ImageView imgInvoiceRightGray;

    private LinearLayout tv_sale_msg;
    private EditText et_msg;

    private LinearLayout ll_pay;
    private TextView tv_pay;

    private TextView tv_return_express;

    private LinearLayout ll_return_invoice;
    private TextView tv_invoice;

    private LinearLayout ll_return_invoice_express;
    private TextView tv_invoice_express;

    private TextView tv_total;
    private TextView tv_total_prefer;
    private TextView tv_order_total;

    private TextView tv_total_rebate;
    private TextView tv_total_jifen;
    private RelativeLayout rl_rebate;
    private TextView tv_order_rebate;
    private ImageView img_rebate;

    private TextView tv_pay_order_num;

    private Button btn_order_sub;

    /**
     * Button label derived from the order status through OrderUtils.getBtnStatus. setBtn only
     * consults it outside checkout mode; an empty value hides the button.
     */
    private String orderBtnType = "";

    /**
     * Whether the rebate row is ticked. It flips on each tap and also picks the icon and the
     * useBackedAmount value sent on submit.
     */
    private Boolean isChecked = false;
    /**
     * True in checkout mode. It gates the click listeners in initAction, the submit validation in
     * setBtn, the submit parameters in onRequest and whether goPay closes this screen.
     */
    private Boolean isCome = false;

    /**
     * Shipping address, invoice address and invoice ids sent with checkout requests. They are
     * first filled from the quote by setOrderParameter and then overwritten by the picker results
     * in onActivityResult.
     */
    private String addressId;
    private String invoiceAddressId;
    private String invoiceId;
    /**
     * Chosen invoice delivery: 0 is surface mail, 1 is courier, and -1 means none chosen. Submit
     * is refused while it is -1, but loadingComeBackData sets it to 0 on every quote.
     */
    private int invoiceDeliveryMethod = -1;

    /**
     * Goods list sent to the server as goodsListString. A non-empty value marks checkout mode in
     * the same checks that test isCome.
     */
    private String mGoodsListString;
    private String marketPrice;
    private String mModel;
    /**
     * Payable text passed in by the order list. When present, loadingData shows it instead of the
     * order's full amount.
     */
    private String mOrderFanLi;

    /**
     * Built lazily on the first tap of the invoice delivery row and reused afterwards, so the
     * listener is attached only once.
     */
    private CurveMenu curveMenu;

    /**
     * orderNo gates the bottom button and is sent to pay; orderNoExt is the number sent when
     * confirming receipt.
     */
    private String orderNo;
    private String orderNoExt;
    private CheckBox cbBackAmount;
    /**
     * "1" to apply the rebate and "0" not to. It stays null until the rebate row is first tapped,
     * and it is sent as is with submit.
     */
    private String useBackedAmount;

    @Override
    public void initView() {
        // Keeps the activity as the Context for image loading, the curve menu and intents started
        // from the anonymous listeners.
        mContext = this;
        // Selects the base title style, then inflates the layout. Every findViewById below needs
        // the layout to have been set first.
        awakenMainTitle(2);
        setView(R.layout.activity_order_detail);

        mRl_order_address_detail = (RelativeLayout) findViewById(R.id.rl_order_address_detail);
        tv_order_address_name = (TextView) findViewById(R.id.tv_order_address_name);
        tv_order_address_mobile = (TextView) findViewById(R.id.tv_order_address_mobile);
        tv_order_address_address = (TextView) findViewById(R.id.tv_order_address_address);
        img_address_right_gray = (ImageView) findViewById(R.id.img_address_right_gray);

        mRl_invoice_address_full = (RelativeLayout) findViewById(R.id.rl_invoice_address_full);
        tv_order_invoice_name = (TextView) findViewById(R.id.tv_order_invoice_name);
        tv_order_invoice_mobile = (TextView) findViewById(R.id.tv_order_invoice_mobile);
        tv_order_invoice_address = (TextView) findViewById(R.id.tv_order_invoice_address);
        img_invoice_right_gray = (ImageView) findViewById(R.id.img_invoice_right_gray);

        imgInvoiceInfoRightGray = (ImageView) findViewById(R.id.imgInvoiceInfoRightGray);
        imgInvoiceRightGray = (ImageView) findViewById(R.id.imgInvoiceRightGray);

        tv_sale_msg = (LinearLayout) findViewById(R.id.tv_sale_msg);
        et_msg = (EditText) findViewById(R.id.et_msg);

        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        tv_return_express = (TextView) findViewById(R.id.tv_return_express);

        ll_return_invoice = (LinearLayout) findViewById(R.id.ll_return_invoice);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);

        ll_return_invoice_express = (LinearLayout) findViewById(R.id.ll_return_invoice_express);
        tv_invoice_express = (TextView) findViewById(R.id.tv_invoice_express);


        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total_prefer = (TextView) findViewById(R.id.tv_total_prefer);
        tv_order_total = (TextView) findViewById(R.id.tv_order_total);
        tv_total_rebate = (TextView) findViewById(R.id.tv_total_rebate);
        tv_total_jifen = (TextView) findViewById(R.id.tv_total_jifen);
        rl_rebate = (RelativeLayout) findViewById(R.id.rl_rebate);
        tv_order_rebate = (TextView) findViewById(R.id.tv_order_rebate);
        img_rebate = (ImageView) findViewById(R.id.img_rebate);

        tv_pay_order_num = (TextView) findViewById(R.id.tv_pay_order_num);

        btn_order_sub = (Button) findViewById(R.id.btn_order_sub);

        cbBackAmount = (CheckBox) findViewById(R.id.cbBackAmount);

        // Order matters: getOrderNo sets up view mode first, and getGoodsMap runs second, so a
        // checkout flag in the intent sets isCome to true after it. getGoodsMap also fires the
        // first quote request.
        getOrderNo();

        getGoodsMap();
    }

    @Override
    public void initData() {

    }

    /**
     * Listeners for the address, invoice, delivery and rebate rows are attached only if isCome is
     * already true at this point. In view mode those rows stay inert.
     */
    @Override
    public void initAction() {
        if (isCome) {
            mRl_order_address_detail.setOnClickListener(this);
            mRl_invoice_address_full.setOnClickListener(this);
            ll_return_invoice.setOnClickListener(this);
            ll_return_invoice_express.setOnClickListener(this);
            rl_rebate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ticking the rebate shows the payable as the order total minus the available
                    // rebate, formatted to two decimals. Example: 120.5 - 20 = 100.5, shown as
                    // "100.50". Unticking restores the full total.
                    if (!isChecked) {
                        img_rebate.setBackgroundResource(R.drawable.icon_order_choice);
                        isChecked = true;
                        useBackedAmount = "1";
                        if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
                            if (mOrderComBackBean != null && mOrderComBackBean.getOrderAmountAll() != null && mOrderComBackBean.getAvailableBackedAmount() != null) {
                                // getAvailableBackedAmount is turned into text and parsed back to
                                // a double. A value whose text is not a number would throw
                                // NumberFormatException here.
                                double fanli = mOrderComBackBean.getOrderAmountAll() - Double.parseDouble(mOrderComBackBean.getAvailableBackedAmount().toString());
                                DecimalFormat df = new DecimalFormat("0.00");
                                tv_pay_order_num.setText(df.format(fanli));
                            }
                        } else {
                            // Order view branch: the reduced amount is shown only when it is not
                            // negative; otherwise the previous text stays.
                            if (mDatalistBean.getAvailableBackedAmount() != null) {
                                double fanli = mDatalistBean.getOrderAmountAll() - Double.parseDouble(mDatalistBean.getAvailableBackedAmount().toString());
                                if (fanli >= 0) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    tv_pay_order_num.setText(df.format(fanli));
                                }
                            }
                        }
                    } else if (isChecked) {
                        img_rebate.setBackgroundResource(R.drawable.icon_order_unchoice);
                        isChecked = false;
                        useBackedAmount = "0";
                        // Checkout untick: the payable goes back to the quote's full amount,
                        // unformatted, through String.valueOf.
                        if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
                            if (mOrderComBackBean != null && mOrderComBackBean.getOrderAmountAll() != null) {
                                tv_pay_order_num.setText(String.valueOf(mOrderComBackBean.getOrderAmountAll()));
                            }
                        } else {
                            tv_pay_order_num.setText(String.valueOf(mDatalistBean.getOrderAmountAll()));
                        }
                    }

                }
            });
        }
    }

    /**
     * Offers the two invoice delivery options. The tag of the chosen item becomes
     * invoiceDeliveryMethod, and its label is copied to the delivery row.
     */
    private void showCurveMenu() {

        if (curveMenu == null) {
            // inflate(0, 80) sets how the menu is laid out; its two items carry tags 0 and 1,
            // which the listener below maps to delivery methods.
            curveMenu = CurveMenu.getInstance(mContext)
                    .addMenu(new CurveMenuItem(0, 0, "平邮(免费)"))
                    .addMenu(new CurveMenuItem(1, 0, "快递(到付)")).inflate(0, 80);
            curveMenu.setOnCurveMenuListener(new CurveMenu.OnCurveMenuListener() {

                @Override
                public void onItemClick(int tag, CurveMenuItem item) {
                    if (tag == 0) {
                        invoiceDeliveryMethod = 0;
                        tv_invoice_express.setText("平邮(免费)");
                    }
                    if (tag == 1) {
                        invoiceDeliveryMethod = 1;
                        tv_invoice_express.setText("快递(到付)");
                    }
                }
            });
        }

        curveMenu.show();
    }

    /**
     * Sets the bottom button's label and visibility for the current mode and attaches its click
     * handler. It runs again at the end of each loadingData or loadingComeBackData, and each call
     * replaces the previous listener.
     */
    public void setBtn() {
        if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
            btn_order_sub.setText("提交订单");
        } else {
            // View mode: only the three known status labels show the button. Any other label, or
            // an empty one, hides it.
            if (!StringUtils.isEmpty(orderBtnType)) {
                if ("去付款".equals(orderBtnType)) {
                    btn_order_sub.setVisibility(View.VISIBLE);
                    btn_order_sub.setText("去付款");
                } else if ("确认收货".equals(orderBtnType)) {
                    btn_order_sub.setVisibility(View.VISIBLE);
                    btn_order_sub.setText("确认收货");
                } else if ("去评价".equals(orderBtnType)) {
                    btn_order_sub.setVisibility(View.VISIBLE);
                    btn_order_sub.setText("去评价");
                } else {
                    btn_order_sub.setVisibility(View.GONE);
                }
            } else {
                btn_order_sub.setVisibility(View.GONE);
            }
        }
        btn_order_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until an order number exists, from the passed bean in view mode
                // or from setOrderParameter after a quote.
                if (!StringUtils.isEmpty(orderNo)) {
                    if (isCome) {
                        // Submit needs an invoice. An id of "0" or the text "null" (what
                        // String.valueOf gives for a null id in setOrderParameter) counts as none
                        // chosen.
                        if (StringUtils.isEmpty(invoiceId) || "0".equals(invoiceId) || "null".equals(invoiceId)) {
                            showToast("请选择发票信息");
                        } else if (invoiceDeliveryMethod == -1) {
                            showToast("请选择发票配送方式");
                        } else {
                            onRequest(5);
                        }
                    } else {
                        // View mode dispatches on the button's current text, so these strings must
                        // stay identical to those set above.
                        if (btn_order_sub.getText().equals("去付款")) {
                            onRequest(5);
                        } else if (btn_order_sub.getText().equals("确认收货")) {
                            onRequest(6);
                        } else if (btn_order_sub.getText().equals("去评价")) {
                            Intent mIntent=new Intent();
                            Bundle mBundle=new Bundle();
                            // The comment screen receives the whole order bean under
                            // "dataListBean".
                            mBundle.putSerializable("dataListBean", mDatalistBean);
                            mIntent.putExtras(mBundle);
                            mIntent.setClass(mContext,CommentActivity.class);
                            startActivity(mIntent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws the in-stock goods strip from a quote. Both strip views are hidden first, so a null or
     * empty list leaves them hidden. Otherwise at most three thumbnails load, while the count
     * shows the full size. Example: 5 goods load pictures 0 to 2 and show "共5项".
     */
    public void setOrderGoodsItem(List<OrderComBackBean.OrderGoodsBean> mOrderGoodsBeanList) {
        View viewOrderGoods = findViewById(R.id.viewOrderGoods);
        viewOrderGoods.setVisibility(View.GONE);

        LinearLayout llOrderGoods = (LinearLayout) findViewById(R.id.llOrderGoods);
        llOrderGoods.setVisibility(View.GONE);

        if (mOrderGoodsBeanList != null && mOrderGoodsBeanList.size() > 0) {
            ImageView imgOrderGoodsPicOne = (ImageView) findViewById(R.id.imgOrderGoodsPicOne);
            ImageView imgOrderGoodsPicTwo = (ImageView) findViewById(R.id.imgOrderGoodsPicTwo);
            ImageView imgOrderGoodsPicThree = (ImageView) findViewById(R.id.imgOrderGoodsPicThree);

            TextView tvOrderGoodsNum = (TextView) findViewById(R.id.tvOrderGoodsNum);

            // Unused thumbnail slots are hidden for one or two goods. The branches are exclusive
            // by size, so exactly one of them runs.
            if (mOrderGoodsBeanList.size() == 1) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                imgOrderGoodsPicTwo.setVisibility(View.GONE);
                imgOrderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mOrderGoodsBeanList.size() == 2) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(1).getGoodsImageFirst()), imgOrderGoodsPicTwo);
                imgOrderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mOrderGoodsBeanList.size() >= 3) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(1).getGoodsImageFirst()), imgOrderGoodsPicTwo);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(2).getGoodsImageFirst()), imgOrderGoodsPicThree);
            }

            viewOrderGoods.setVisibility(View.VISIBLE);
            llOrderGoods.setVisibility(View.VISIBLE);

            llOrderGoods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The source tag decides which bean goOrderImageItem sends: the quote in
                    // checkout mode, the passed order otherwise. "exist" marks this as the
                    // in-stock list.
                    if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
                        goOrderImageItem("productDetail", "exist");
                    } else {
                        goOrderImageItem("orderDetail", "exist");
                    }
                }
            });
            tvOrderGoodsNum.setText("共" + mOrderGoodsBeanList.size() + "项");
        }
    }
    /**
     * Same strip as setOrderGoodsItem, built from the goods of a passed order instead of a quote;
     * it is reached from loadingData in view mode.
     */
    public void setOrderGoodsItemByReturn(List<OrderReturnOrderBean.DatalistBean.OrderGoodsBean> mOrderGoodsBeanList) {
        View viewOrderGoods = findViewById(R.id.viewOrderGoods);
        viewOrderGoods.setVisibility(View.GONE);

        LinearLayout llOrderGoods = (LinearLayout) findViewById(R.id.llOrderGoods);
        llOrderGoods.setVisibility(View.GONE);

        if (mOrderGoodsBeanList != null && mOrderGoodsBeanList.size() > 0) {
            ImageView imgOrderGoodsPicOne = (ImageView) findViewById(R.id.imgOrderGoodsPicOne);
            ImageView imgOrderGoodsPicTwo = (ImageView) findViewById(R.id.imgOrderGoodsPicTwo);
            ImageView imgOrderGoodsPicThree = (ImageView) findViewById(R.id.imgOrderGoodsPicThree);

            TextView tvOrderGoodsNum = (TextView) findViewById(R.id.tvOrderGoodsNum);

            if (mOrderGoodsBeanList.size() == 1) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                imgOrderGoodsPicTwo.setVisibility(View.GONE);
                imgOrderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mOrderGoodsBeanList.size() == 2) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(1).getGoodsImageFirst()), imgOrderGoodsPicTwo);
                imgOrderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mOrderGoodsBeanList.size() >= 3) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(0).getGoodsImageFirst()), imgOrderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(1).getGoodsImageFirst()), imgOrderGoodsPicTwo);
                GlideUtils.loadMainImage(mContext, String.valueOf(mOrderGoodsBeanList.get(2).getGoodsImageFirst()), imgOrderGoodsPicThree);
            }

            viewOrderGoods.setVisibility(View.VISIBLE);
            llOrderGoods.setVisibility(View.VISIBLE);

            llOrderGoods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
                        goOrderImageItem("productDetail", "exist");
                    } else {
                        goOrderImageItem("orderDetail", "exist");
                    }
                }
            });
            tvOrderGoodsNum.setText("共" + mOrderGoodsBeanList.size() + "项");
        }
    }
    /**
     * Draws the out-of-stock goods strip with the same hide-first, at-most-three-thumbnails rules.
     * Its click opens the image list with type "none" to distinguish it from the in-stock list.
     */
    public void setUnderGoodsItem(List<OrderComBackBean.UnderstockGoodsBean> mUnderstockGoodsBeanList) {
        View viewUnderGoods = findViewById(R.id.viewUnderGoods);
        viewUnderGoods.setVisibility(View.GONE);

        FrameLayout flUnderGoods = (FrameLayout) findViewById(R.id.flUnderGoods);
        flUnderGoods.setVisibility(View.GONE);

        if (mUnderstockGoodsBeanList != null && mUnderstockGoodsBeanList.size() > 0) {
            ImageView imgUnderGoodsPicOne = (ImageView) findViewById(R.id.imgUnderGoodsPicOne);
            ImageView imgUnderGoodsPicTwo = (ImageView) findViewById(R.id.imgUnderGoodsPicTwo);
            ImageView imgUnderGoodsPicThree = (ImageView) findViewById(R.id.imgUnderGoodsPicThree);

            TextView tvUnderGoodsNum = (TextView) findViewById(R.id.tvUnderGoodsNum);

            if (mUnderstockGoodsBeanList.size() == 1) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(0).getGoodsImageFirst()), imgUnderGoodsPicOne);
                imgUnderGoodsPicTwo.setVisibility(View.GONE);
                imgUnderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mUnderstockGoodsBeanList.size() == 2) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(0).getGoodsImageFirst()), imgUnderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(1).getGoodsImageFirst()), imgUnderGoodsPicTwo);
                imgUnderGoodsPicThree.setVisibility(View.GONE);
            }

            if (mUnderstockGoodsBeanList.size() >= 3) {
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(0).getGoodsImageFirst()), imgUnderGoodsPicOne);
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(1).getGoodsImageFirst()), imgUnderGoodsPicTwo);
                GlideUtils.loadMainImage(mContext, String.valueOf(mUnderstockGoodsBeanList.get(2).getGoodsImageFirst()), imgUnderGoodsPicThree);
            }

            tvUnderGoodsNum.setText("共" + mUnderstockGoodsBeanList.size() + "项");

            viewUnderGoods.setVisibility(View.VISIBLE);
            flUnderGoods.setVisibility(View.VISIBLE);

            flUnderGoods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCome || !StringUtils.isEmpty(mGoodsListString)) {
                        goOrderImageItem("productDetail", "none");
                    } else {
                        goOrderImageItem("orderDetail", "none");
                    }
                }
            });
        }
    }

    /**
     * Opens the goods image list. dataFrom chooses which bean is serialized under
     * "orderImageItem", and type is copied to "backType". Any other value for either adds nothing
     * for that key. Market price and model are added only when non-empty.
     */
    public void goOrderImageItem(String dataFrom, String type) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, OrderImageItemActivity.class);
        Bundle mBundle = new Bundle();

        if (dataFrom.equals("productDetail")) {
            mBundle.putString("dataFromType", "productDetail");
            mBundle.putSerializable("orderImageItem", mOrderComBackBean);
        } else if (dataFrom.equals("orderDetail")) {
            mBundle.putString("dataFromType", "orderDetail");
            mBundle.putSerializable("orderImageItem", mDatalistBean);
        }
        if (type.equals("none")) {
            mBundle.putString("backType", "none");
        } else if (type.equals("exist")) {
            mBundle.putString("backType", "exist");
        }
        if (!StringUtils.isEmpty(marketPrice)) {
            mBundle.putString("market_price", marketPrice);
        }
        if (!StringUtils.isEmpty(mModel)) {
            mBundle.putString("mModel", mModel);
        }
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * Opens the payment screen with the amounts as strings. Only in checkout mode does this screen
     * close, so a viewed order stays on the back stack behind the payment.
     */
    public void goPay(String orderNo, String orderAmountAll, String memberCreditAmount, String payAmount) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, OrderPayActivity.class);
        mIntent.putExtra("orderNo", orderNo);
        mIntent.putExtra("orderAmountAll", orderAmountAll);
        mIntent.putExtra("memberCreditAmount", memberCreditAmount);
        mIntent.putExtra("payAmount", payAmount);
        startActivity(mIntent);

        if (isCome) {
            finish();
        }
    }

    /**
     * Reads the shared extras and, when a dataListBean is present, switches the screen to view
     * mode. The launching intent must carry extras, since getExtras() is dereferenced without a
     * check.
     */
    public void getOrderNo() {
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        marketPrice = mBundle.getString("marketPrice");
        mModel = mBundle.getString("mModel");
        mOrderFanLi = mBundle.getString("OrderManageFanLi");
        mDatalistBean = (OrderReturnOrderBean.DatalistBean) intent.getSerializableExtra("dataListBean");
        if (mDatalistBean != null) {
            orderNo = mDatalistBean.getOrderNo();
            orderNoExt=mDatalistBean.getOrderNoExt();
            // The status decides which single action button view mode offers.
            orderBtnType = OrderUtils.getBtnStatus(mDatalistBean.getOrderStatus());

            if (mDatalistBean != null) {
                setTitleText("订单详情");
                isCome = false;
                // View mode hides the pick chevrons and shows location icons; the buyer message,
                // rebate row and its divider are removed because they only apply before
                // submitting.
                img_address_right_gray.setVisibility(View.INVISIBLE);
                img_invoice_right_gray.setVisibility(View.INVISIBLE);
                ImageView img_order_address_loc = (ImageView) findViewById(R.id.img_order_address_loc);
                img_order_address_loc.setVisibility(View.VISIBLE);
                ImageView img_order_invoice_loc = (ImageView) findViewById(R.id.img_order_invoice_loc);
                img_order_invoice_loc.setVisibility(View.VISIBLE);
                tv_sale_msg.setVisibility(View.GONE);
                rl_rebate.setVisibility(View.GONE);
                View view = findViewById(R.id.view);
                view.setVisibility(View.GONE);
                loadingData();
            }
        }
    }


    /**
     * Enters checkout mode from either of two launch flags and then requests the first quote. If
     * both flags are set, the cart string is read last and replaces the goods map text.
     */
    public void getGoodsMap() {
        Intent intent = getIntent();
        if ("1".equals(intent.getExtras().getString("isCome"))) {
            setTitleText("结算");
            isCome = true;
            imgInvoiceInfoRightGray.setVisibility(View.VISIBLE);
            imgInvoiceRightGray.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            LinearLayout tvOrderDetailRebateLeft = (LinearLayout) findViewById(R.id.tvOrderDetailRebateLeft);
            tvOrderDetailRebateLeft.setVisibility(View.GONE);
            SerializableMap serializableMap = (SerializableMap) intent.getExtras().get("goodsMap");
            // The goods map is kept only as its toString() text and sent as goodsListString. A
            // non-empty mGoodsListString is what marks checkout mode in the other checks.
            mGoodsListString = serializableMap.getMap().toString();
        }
        if ("1".equals(intent.getExtras().getString("isCartCome"))) {
            setTitleText("结算");
            isCome = true;
            imgInvoiceInfoRightGray.setVisibility(View.VISIBLE);
            imgInvoiceRightGray.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            LinearLayout tvOrderDetailRebateLeft = (LinearLayout) findViewById(R.id.tvOrderDetailRebateLeft);
            tvOrderDetailRebateLeft.setVisibility(View.GONE);
            // From the cart the goods list arrives already as a string and is used unchanged.
            mGoodsListString = intent.getStringExtra("cartMap");
        }
        // The quote is requested only if some goods text was found; with neither flag this does
        // nothing.
        if (!StringUtils.isEmpty(mGoodsListString)) {
            onRequest(0);
        }
    }

    /**
     * Fills every view-mode field from the passed order. setBtn runs even when the bean is null,
     * and then hides the button unless orderBtnType is set.
     */
    public void loadingData() {
        if(mDatalistBean!=null) {
            setOrderGoodsItemByReturn(mDatalistBean.getOrderGoods());
            tv_order_address_name.setText(mDatalistBean.getShipName());
            tv_order_address_mobile.setText(mDatalistBean.getShipNamePhone());
            tv_order_address_address.setText(mDatalistBean.getGoodsAddress());

            tv_order_invoice_name.setText(mDatalistBean.getInvoiceName());
            tv_order_invoice_mobile.setText(mDatalistBean.getInvoicePhone());
            tv_order_invoice_address.setText(mDatalistBean.getInvoiceAddress());
            tv_return_express.setText(OrderUtils.getExpressModel(String.valueOf(mDatalistBean.getDeliveryPriceType())));
            tv_invoice.setText(mDatalistBean.getInvoiceDetail());
            tv_invoice_express.setText(OrderUtils.getInvoiceModel(String.valueOf(mDatalistBean.getInvoiceDeliveryMethod())));
            String pay = mDatalistBean.getPayMode();
            String payModel = "";
            // Pay mode "1" shows offline payment and "0" online; any other value leaves the row
            // blank.
            if ("1".equals(pay)) {
                payModel = "线下支付";
            }
            if ("0".equals(pay)) {
                payModel = "线上支付";
            }
            tv_pay.setText(payModel);
            tv_invoice_express.setText(OrderUtils.getInvoiceModel(String.valueOf(mDatalistBean.getInvoiceDeliveryMethod())));
            tv_total.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getOrderAmount());
            tv_total_prefer.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getDiscountAmount());
            tv_order_total.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getOrderAmountAll());
            tv_total_jifen.setText(String.valueOf(mDatalistBean.getOrderPoints()));
            tv_total_rebate.setText(getResources().getString(R.string.order_list_money) + mDatalistBean.getBackedAmount());
            tv_order_rebate.setText(getResources().getString(R.string.order_return_detail_rebate_amount)+mDatalistBean.getUserBackedAmount()+"  "+getResources().getString(R.string.order_return_detail_rebate_use)+mDatalistBean.getAvailableBackedAmount());
            // A payable passed from the order list takes precedence over the order's full amount.
            if(!StringUtils.isEmpty(mOrderFanLi)) {
                tv_pay_order_num.setText(mOrderFanLi);
            }else{
                tv_pay_order_num.setText(String.valueOf(mDatalistBean.getOrderAmountAll()));
            }
        }
        setBtn();
    }

    /**
     * Redraws checkout fields from the latest quote. It runs after each quote, so the delivery
     * method is reset to surface mail and the payable to the full amount each time, even if the
     * rebate row is still ticked.
     */
    public void loadingComeBackData() {
        if(mOrderComBackBean!=null) {
            // In checkout mode setBtn ignores this label and always shows the submit text.
            orderBtnType = OrderUtils.getBtnStatus(String.valueOf(mOrderComBackBean.getOrderStatus()));
            tv_order_address_name.setText(String.valueOf(mOrderComBackBean.getShipName()));
            tv_order_address_mobile.setText(String.valueOf(mOrderComBackBean.getShipNamePhone()));
            tv_order_address_address.setText(String.valueOf(mOrderComBackBean.getGoodsAddress()));

            tv_order_invoice_name.setText(mOrderComBackBean.getInvoiceName());
            tv_order_invoice_mobile.setText(mOrderComBackBean.getInvoicePhone());
            tv_order_invoice_address.setText(mOrderComBackBean.getInvoiceAddress());

            tv_return_express.setText(OrderUtils.getExpressModel(String.valueOf(mOrderComBackBean.getDeliveryPriceType())));

            // Invoice text is shown only when the quote carries a real invoice id, using the same
            // empty, "0" and "null" rule as the submit check.
            if(StringUtils.isEmpty(invoiceId) || "0".equals(invoiceId) || "null".equals(invoiceId)){
                tv_invoice.setText("");
            }else{
                tv_invoice.setText(mOrderComBackBean.getInvoiceInfo()+"  "+"明细");
            }

            invoiceDeliveryMethod = 0;
            tv_invoice_express.setText("平邮(免费)");

            tv_total.setText(getResources().getString(R.string.order_list_money) + mOrderComBackBean.getOrderAmount());
            tv_total_prefer.setText(getResources().getString(R.string.order_list_money) + mOrderComBackBean.getDiscountAmount());
            tv_order_total.setText(getResources().getString(R.string.order_list_money) + mOrderComBackBean.getOrderAmountAll());
            tv_total_jifen.setText(String.valueOf(mOrderComBackBean.getOrderPoints()));
            tv_total_rebate.setText(getResources().getString(R.string.order_list_money) + mOrderComBackBean.getBackedAmount());
            tv_order_rebate.setText(getResources().getString(R.string.order_return_detail_rebate_amount)+mOrderComBackBean.getUserBackedAmount()+"  "+getResources().getString(R.string.order_return_detail_rebate_use)+mOrderComBackBean.getAvailableBackedAmount());
            tv_pay_order_num.setText(String.valueOf(mOrderComBackBean.getOrderAmountAll()));
        }
        setBtn();
    }

    /**
     * Receives picker results; each branch needs resultCode 1 and the request code used in
     * onClick. Only a new shipping address triggers a fresh quote; an invoice address or invoice
     * is just stored for submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            Bundle result = data.getExtras();
            // String.valueOf of a long is never empty, so onRequest(1) always fires here. A
            // missing "addressId" extra reads as 0 and is sent as "0".
            addressId = String.valueOf(result.getLong("addressId"));
            if (!StringUtils.isEmpty(addressId)) {
                onRequest(1);
            }
            tv_order_address_name.setText(result.getString("receiverName"));
            tv_order_address_mobile.setText(result.getString("mobilePhone"));
            tv_order_address_address.setText(result.getString("addressFull"));

        }
        if (requestCode == 2 && resultCode == 1) {
            Bundle result = data.getExtras();
            invoiceAddressId = String.valueOf(result.getLong("addressId"));

            tv_order_invoice_name.setText(result.getString("receiverName"));
            tv_order_invoice_mobile.setText(result.getString("mobilePhone"));
            tv_order_invoice_address.setText(result.getString("addressFull"));
        }
        if (requestCode == 3 && resultCode == 1) {
            Bundle result = data.getExtras();
            // Only the id and title are kept; the quote is not refreshed, and the next quote will
            // overwrite invoiceId from the server.
            invoiceId = result.getString("invoiceId");
            String invoiceTitle = result.getString("invoiceTitle");
            tv_invoice.setText(invoiceTitle + " 明细");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the quote's ids into the fields sent on submit. A null id from a getter becomes the
     * text "null", which the invoice checks treat as none chosen.
     */
    public void setOrderParameter(OrderComBackBean orderComBackBean) {
        orderNo = String.valueOf(orderComBackBean.getOrderNo());
        addressId = String.valueOf(orderComBackBean.getAdderssId());
        invoiceAddressId = String.valueOf(orderComBackBean.getInvoiceAddressId());
        invoiceId = String.valueOf(orderComBackBean.getInvoiceId());
    }


    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        MallRequest request;
        clearParams();
        switch (tag) {
            // Tag 0 is the first quote for the goods; tag 1 re-quotes the same goods with the
            // chosen address and invoice.
            case 0:
                addParams("goodsListString", mGoodsListString.toString());
                request = postJsonRequest(tag, AppHost.ACCOUNT_ORDER);
                addRequest(request);
                break;

            case 1:
                addParams("addressId", addressId);
                addParams("invoiceId", invoiceId);
                addParams("goodsListString", mGoodsListString.toString());
                request = postJsonRequest(tag, AppHost.ACCOUNT_ORDER);
                addRequest(request);
                break;

            // Tag 5 submits a new order in checkout mode, or pays for the existing order by number
            // in view mode; both responses go to goPay.
            case 5:
                if (isCome) {
                    addParams("addressId", addressId);
                    addParams("invoiceAddressId", invoiceAddressId);
                    addParams("invoiceId", invoiceId);
                    addParams("invoiceDeliveryMethod", String.valueOf(invoiceDeliveryMethod));
                    addParams("goodsListString", mGoodsListString.toString());

                    addParams("useBackedAmount", useBackedAmount);

                    // The buyer message is sent only when something was typed.
                    String msg = et_msg.getText().toString();
                    if (!StringUtils.isEmpty(msg)) {
                        addParams("buyerMessage", msg);
                    }
                    request = postJsonRequest(tag, AppHost.SUBMIT_ORDER);
                } else {
                    addParams("orderNo", orderNo);
                    request = postJsonRequest(tag, AppHost.PAYNOW);
                }
                addRequest(request);
                break;

            // Receipt confirmation sends orderNoExt under the key "orderNo".
            case 6:
                addParams("orderNo", orderNoExt);
                request = postJsonRequest(tag, AppHost.CONFIRMRECEPTION);
                addRequest(request);
                break;

            // Tag 7 posts with no parameters; its response falls to the default case below and is
            // ignored.
            case 7:
                request = postJsonRequest(tag, AppHost.MEMBERINFO);
                addRequest(request);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (isSuccess) {
            OrderComBackBean orderComBackBean = responseBean.parseDataToBean(OrderComBackBean.class);
            switch (responseBean.getResponseTag()) {
                // Tags 0 and 1 are handled the same: store the quote, copy its ids, redraw both
                // goods strips and then the checkout fields. The ids must be copied before
                // loadingComeBackData, which reads invoiceId.
                case 0:
                    mOrderComBackBean = orderComBackBean;
                    if (orderComBackBean != null) {
                        setOrderParameter(orderComBackBean);
                        setOrderGoodsItem(orderComBackBean.getOrderGoods());
                        setUnderGoodsItem(orderComBackBean.getUnderstockGoods());
                        loadingComeBackData();
                    }
                    break;

                case 1:
                    mOrderComBackBean = orderComBackBean;
                    if (orderComBackBean != null) {
                        setOrderParameter(orderComBackBean);
                        setOrderGoodsItem(orderComBackBean.getOrderGoods());
                        setUnderGoodsItem(orderComBackBean.getUnderstockGoods());
                        loadingComeBackData();
                    }
                    break;
                case 5:
                    // The trade amount is passed on as the order total to the payment screen.
                    String orderNo = String.valueOf(orderComBackBean.getOrderNo());
                    String orderAmountAll = String.valueOf(orderComBackBean.getTradeAmount());
                    String memberCreditAmount = String.valueOf(orderComBackBean.getMemberCreditAmount());
                    String payAmount = String.valueOf(orderComBackBean.getPayAmount());
                    goPay(orderNo, orderAmountAll, memberCreditAmount, payAmount);
                    break;

                case 6:
                    // After confirming receipt, both the return detail screen and this screen are
                    // closed.
                    showToast("确认收货成功");
                    AppManager.getAppManager().finishActivity(OrderReturnDetailActivity.class);
                    finish();
                    break;

                default:
                    break;
            }
        } else {
            showToast(msg);
        }
    }


    /**
     * Each picker uses its own request code (1 shipping address, 2 invoice address, 3 invoice),
     * which onActivityResult matches to decide which fields to fill. These ids only reach this
     * method in checkout mode, since initAction attaches the listener only then.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent mIntent;
        switch (view.getId()) {
            case R.id.rl_order_address_detail:
                mIntent = new Intent(this, AddressManagerActivity.class);
                mIntent.putExtra("order_to_address", "1");
                startActivityForResult(mIntent, 1);
                break;
            case R.id.rl_invoice_address_full:
                mIntent = new Intent(this, AddressManagerActivity.class);
                mIntent.putExtra("order_to_address", "1");
                startActivityForResult(mIntent, 2);
                break;
            case R.id.ll_return_invoice:
                mIntent = new Intent(this, InvoiceManagerActivity.class);
                mIntent.putExtra("order_to_invoice", "1");
                startActivityForResult(mIntent, 3);
                break;
            case R.id.ll_return_invoice_express:
                showCurveMenu();
                break;
        }
    }

    /**
     * The FragmentCallBack methods below are left empty; this screen ignores those callbacks.
     */
    @Override
    public void awakePageTitle(int flag) {

    }

    @Override
    public void onRightBtnText(int flag) {

    }

    @Override
    public void onFragmentStatus(String id) {

    }

    @Override
    public void onFragmentInfoCallBack(String id, String title, String info) {

    }

    @Override
    public void queryListSum(int sum) {

    }


}
