/*
 * Covers checkout and payment against the backend: the quote in OrderDetailActivity, the address
 * and invoice pickers, submission, and OrderPayActivity with each way to pay. Robolectric starts
 * no activities, so pick plays the system's part: it builds the picker from the recorded intent,
 * clicks a row, and hands the result back with receiveResult. order reads an order back over HTTP
 * with the app's saved session cookie to check what the backend stored. In these tests status
 * 1000000 is an unpaid order and 1000001 a paid one, and balances are compared before and after
 * payment.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.fragment.CartFragment;
import com.mobile.mall.manager.AppManager;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.Carts;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.wxapi.WXPayEntryActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /** a seeded member with a balance, two addresses and two general invoices */
    private static final String PAYER = "13800000061";

    @Before
    public void backend() {
        Backend.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The logged-in member's order of that number as the stand-in lists it. */
    private static JSONObject order(String orderNo) throws Exception {
        // Posts the list query as a form field named jsonReq, asking for page 1 with up to 100
        // orders of status "0". An order outside those 100 ends in the AssertionError below.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().baseUrl() + "order/orderList.json").openConnection();
        c.setDoOutput(true);
        // The cookie saved at login makes the query run as the logged-in member.
        c.setRequestProperty("Cookie", LoginManager.getLocalInfo("Cookie"));
        try (OutputStream out = c.getOutputStream()) {
            out.write("jsonReq={\"status\":\"0\",\"currentPage\":\"1\",\"pageSize\":\"100\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("datalist");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("orderNo").equals(orderNo)) {
                    return rows.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    /** Picks the row showing that text in a list screen opened for a result, and hands the result back. */
    private static void pick(Activity caller, Class<? extends Activity> screen, int listId, String rowText) throws Exception {
        // Taking the request also removes it from the queue. The picker is built from the same
        // intent, so its extras put it into picking mode.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, intent).setup().get();
        MainLooperWait.until(() -> rowOf(picker, listId, rowText) >= 0, 10000);
        ListView list = listOf(picker, listId);
        int row = rowOf(picker, listId, rowText);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(picker.isFinishing());
        // Passing the original intent back lets Robolectric match the caller's request code, so
        // the caller's onActivityResult runs as it would on a device.
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ListView listOf(Activity a, int listId) {
        View v = a.findViewById(listId);
        // Some list ids name the ListView itself, others a container whose first child is the
        // ListView.
        return (ListView) (v instanceof ListView ? v : ((ViewGroup) v).getChildAt(0));
    }

    private static int rowOf(Activity a, int listId, String rowText) {
        ListView list = listOf(a, listId);
        // A null adapter yields -1, so the wait in pick keeps polling until the first reply
        // arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (contains(list.getAdapter().getView(i, null, list), rowText)) return i;
        }
        return -1;
    }

    private static boolean contains(View v, String s) {
        // Substring match on any TextView in the row, searched depth-first.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    /** Buy now on a product's page: the model picker's first model, quantity 1. */
    private static OrderDetailActivity buyNow(String goodsId) throws Exception {
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("goodsId", goodsId)).setup().get();
        // The buy button is pressed only after the product name appears, i.e. once the product's
        // reply is in.
        MainLooperWait.until(() -> text(product, R.id.tv_product_name).length() > 0, 10000);
        product.findViewById(R.id.tv_cart_buy_or_del).performClick();
        View models = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> grid = (AdapterView<?>) models.findViewById(R.id.grid_product_recommend);
        // The first model in the popup grid. Choosing it starts checkout at once with quantity 1.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent checkout = shadowOf(product).getNextStartedActivity();
        // Buy now is flagged with isCome "1", unlike the cart's isCartCome.
        assertEquals("1", checkout.getStringExtra("isCome"));
        return Robolectric.buildActivity(OrderDetailActivity.class, checkout).setup().get();
    }

    /** A buy-now order submitted with the quote's address and invoice: the pay screen it opens. */
    private static OrderPayActivity submittedOrder(String goodsId) throws Exception {
        OrderDetailActivity detail = buyNow(goodsId);
        // The default address's name shows once the quote has loaded, and submitting before that
        // would have no address.
        MainLooperWait.until(() -> text(detail, R.id.tv_order_address_name).length() > 0, 10000);
        detail.findViewById(R.id.btn_order_sub).performClick();
        // The detail screen finishes only after the submit reply, which carries the order the pay
        // screen is opened with.
        MainLooperWait.until(detail::isFinishing, 10000);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
    }

    @Test
    public void checkoutFromTheCart() throws Exception {
        Accounts.logIn(PAYER, Accounts.PASSWORD);
        Carts.add("10001", 1);
        Carts.add("10009", 2);
        Carts.add("10011", 99); // more than in stock
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cart = ((CartFragment) main.getSupportFragmentManager().findFragmentByTag("cart")).getView();
        ListView rows = (ListView) ((ViewGroup) cart.findViewById(R.id.listview)).getChildAt(0);
        // Header plus three rows, the understocked one included.
        MainLooperWait.until(() -> rows.getAdapter().getCount() == 4, 10000);
        cart.findViewById(R.id.rlCartView).findViewById(R.id.check_box).performClick();
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();

        // the quote: goods, understocked goods, amounts, points, the default address and invoice
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooperWait.until(() -> text(detail, R.id.tv_order_address_name).equals("孙付"), 10000);
        // Two goods can be bought and one is understocked. 42 points are earned, and the invoice
        // is the general one for "明细" with free post.
        assertEquals("共2项 共1项 ￥415.0 ￥415.0 42 孙付  明细 平邮(免费)", text(detail, R.id.tvOrderGoodsNum) + " " + text(detail, R.id.tvUnderGoodsNum)
                + " " + text(detail, R.id.tv_total) + " " + text(detail, R.id.tv_order_total) + " " + text(detail, R.id.tv_total_jifen)
                + " " + text(detail, R.id.tv_invoice) + " " + text(detail, R.id.tv_invoice_express));
        detail.findViewById(R.id.flUnderGoods).performClick();
        OrderImageItemActivity under = Robolectric.buildActivity(OrderImageItemActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView underList = (ListView) under.findViewById(R.id.ordet_temp_list);
        // The understocked screen lists only that one row, the rice.
        assertEquals(1, underList.getAdapter().getCount());
        assertTrue(contains(underList.getAdapter().getView(0, null, underList), "金穗东北大米"));

        // shipping address (the quote is redone), invoice address, invoice, its delivery, rebate, message
        detail.findViewById(R.id.rl_order_address_detail).performClick();
        pick(detail, AddressManagerActivity.class, R.id.address_list, "科技园路62号");
        // Changing the shipping address re-requests the quote, so the new address text is waited
        // for.
        MainLooperWait.until(() -> text(detail, R.id.tv_order_address_address).equals("广东省深圳市南山区粤海街道科技园路62号"), 10000);
        assertEquals("孙收", text(detail, R.id.tv_order_address_name));
        detail.findViewById(R.id.rl_invoice_address_full).performClick();
        pick(detail, AddressManagerActivity.class, R.id.address_list, "北山路61号");
        detail.findViewById(R.id.ll_return_invoice).performClick();
        pick(detail, InvoiceManagerActivity.class, R.id.invoice_list, "深圳付款测试有限公司");
        assertEquals("深圳付款测试有限公司 明细", text(detail, R.id.tv_invoice));
        detail.findViewById(R.id.ll_return_invoice_express).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getChildAt(1).performClick();
        assertEquals("快递(到付)", text(detail, R.id.tv_invoice_express));
        detail.findViewById(R.id.rl_rebate).performClick();
        // Turning the rebate on lowers the payable amount from 415 to 385.00, a rebate of 30.
        assertEquals("385.00", text(detail, R.id.tv_pay_order_num));
        ((EditText) detail.findViewById(R.id.et_msg)).setText("请周末送货");

        // submit: the pay screen opens with the order; the stand-in keeps it unpaid, the cart keeps the understocked row
        detail.findViewById(R.id.btn_order_sub).performClick();
        MainLooperWait.until(detail::isFinishing, 10000);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the rebated amount, 385.0.
        assertEquals("385.0", pay.getStringExtra("orderAmountAll"));
        JSONObject order = order(pay.getStringExtra("orderNo"));
        // The order is stored unpaid with the picked receiver, invoice title and message. Delivery
        // is stored as "1" after the dialog's second entry, and the amount as 385.00.
        assertEquals("1000000 孙收 普通发票 深圳付款测试有限公司 1 请周末送货 385.00", order.getString("orderStatus") + " " + order.getString("shipName")
                + " " + order.getString("invoiceDetail") + " " + order.getString("invoiceDeliveryMethod") + " " + order.getString("memo")
                + " " + order.getString("tradeAmount"));
    }

    @Test
    public void buyNowWithoutAnInvoice() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        OrderDetailActivity detail = buyNow("10007");
        // A single item at ￥158.0, and no invoice to default to.
        MainLooperWait.until(() -> text(detail, R.id.tv_order_total).equals("￥158.0"), 10000);
        assertEquals("共1项", text(detail, R.id.tvOrderGoodsNum));
        detail.findViewById(R.id.btn_order_sub).performClick();
        assertEquals("请选择发票信息", ShadowToast.getTextOfLatestToast());
        // The missing invoice blocks submission before any request, so the screen stays open.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void rebateRowAfterTheQuoteFailed() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        // failNext makes the next accountOrder.json request fail, so the quote never loads.
        Backend.get().failNext("order/accountOrder.json");
        OrderDetailActivity detail = buyNow("10007");
        MainLooperWait.until(() -> ShadowToast.shownToastCount() > 0, 10000);
        detail.findViewById(R.id.rl_rebate).performClick();
        // Toggling the rebate twice with no quote must leave the screen open.
        detail.findViewById(R.id.rl_rebate).performClick();
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void payByBalance() throws Exception {
        Accounts.logIn(PAYER, Accounts.PASSWORD);
        BigDecimal before = new BigDecimal(Backend.get().balance(PAYER));
        OrderPayActivity pay = submittedOrder("10003");
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        // The whole 79.0 comes from the balance and nothing from other ways.
        assertEquals("79.0 79.0 0.00", text(pay, R.id.tvOrderPayActuallyPaid) + " " + text(pay, R.id.tvOrderPayBalance) + " " + text(pay, R.id.tvOrderPayOther));
        // The other ways stay hidden while the balance covers the amount.
        assertEquals(View.GONE, pay.findViewById(R.id.rlOrderPayZhiFuBao).getVisibility()); // the balance is enough

        pay.findViewById(R.id.llOrderPayMoney).performClick(); // balance off and no other way chosen
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.llOrderPayMoney).performClick();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        MainLooperWait.until(pay::isFinishing, 10000);
        // BigDecimal.equals also compares scale, so the balance must read back with two decimals,
        // exactly 79.00 less.
        assertEquals(before.subtract(new BigDecimal("79.00")), new BigDecimal(Backend.get().balance(PAYER)));
        // A balance payment turns the order to the paid status.
        assertEquals("1000001", order(orderNo).getString("orderStatus"));

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals(orderNo + " 79.0", text(success, R.id.tvPaySuccessOrderNo) + " " + text(success, R.id.tvPaySuccessAmount));
        success.findViewById(R.id.btnPaySuccessEnter).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        // isPay marks the order list as reached from a payment.
        assertTrue(orders.getBooleanExtra("isPay", false));
        OrderListAcitvity list = Robolectric.buildActivity(OrderListAcitvity.class, orders).setup().get();
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing() && success.isFinishing());
        // Back on that list closes it and the success screen, and AppManager no longer holds a
        // product page.
        assertEquals(null, AppManager.getAppManager().getActivity(ProductDetailActivity.class));
    }

    @Test
    public void payBySdksLeavesTheOrderUnpaid() throws Exception {
        Accounts.logIn(PAYER, Accounts.PASSWORD);
        // Kept as a string so the final check is an exact match.
        String balance = Backend.get().balance(PAYER);
        OrderPayActivity pay = submittedOrder("10009");
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        pay.findViewById(R.id.llOrderPayMoney).performClick(); // without the balance: the other ways show
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rlOrderPayZhiFuBao).getVisibility());
        // Offline payment only answers with a toast and starts nothing.
        pay.findViewById(R.id.rlOrderPayXianXia).performClick();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        assertEquals("线下支付暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());

        // Alipay answers 6001 (not paid): the failed screen, the pay screen stays
        pay.findViewById(R.id.rlOrderPayZhiFuBao).performClick();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        // peek waits for the asynchronous answer without taking the intent, which
        // getNextStartedActivity then takes.
        MainLooperWait.until(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        PayFailedActivity failed = Robolectric.buildActivity(PayFailedActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The amount is 118.0 for goods 10009.
        assertEquals(orderNo + " 118.0", text(failed, R.id.tvPayFailedOrderNo) + " " + text(failed, R.id.tvPayFailedAmount));
        assertTrue(!pay.isFinishing());

        // UnionPay: its plugin screen answers "cancel", handed back as the system would
        pay.findViewById(R.id.rlOrderPayYinLian).performClick();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        // UnionPay is started for a result, unlike Alipay.
        MainLooperWait.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null, 10000);
        Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity uppay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
        shadowOf(pay).receiveResult(plugin, shadowOf(uppay).getResultCode(), shadowOf(uppay).getResultIntent());
        assertEquals(PayFailedActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Unlike Alipay, the UnionPay result closes the pay screen as it opens the failed screen.
        assertTrue(pay.isFinishing());

        assertEquals("1000000", order(orderNo).getString("orderStatus"));
        // Neither way touched the order or the balance.
        assertEquals(balance, Backend.get().balance(PAYER));
    }
    @Test
    public void payByWeChatLeavesTheOrderUnpaid() throws Exception {
        Accounts.logIn(PAYER, Accounts.PASSWORD);
        OrderPayActivity pay = submittedOrder("10009");
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        pay.findViewById(R.id.llOrderPayMoney).performClick(); // balance off

        // WeChat answers -2 (cancelled) to the app's entry activity, which shows the failed screen
        pay.findViewById(R.id.rlOrderPayWeiXin).performClick();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        MainLooperWait.until(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        Intent wechat = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Building the entry activity runs onCreate and handleIntent. errCode is not 0, so
        // payUnionpayReturn(false) is called on the open pay screen, which starts the failed
        // screen, and the entry then finishes itself.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get();
        // The failed screen's intent is taken from the pay screen, which started it, not from the
        // entry.
        PayFailedActivity failed = Robolectric.buildActivity(PayFailedActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals(orderNo + " 118.0", text(failed, R.id.tvPayFailedOrderNo) + " " + text(failed, R.id.tvPayFailedAmount));
        assertTrue(pay.isFinishing() && entry.isFinishing());
        assertEquals("1000000", order(orderNo).getString("orderStatus"));
    }
}
