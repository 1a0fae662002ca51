/*
 * Tests that follow an order from the order list into its sub-orders screen
 * (OrderReturnDetailActivity), then into each sub-order's detail and its goods list. They also
 * confirm receipt of one sub-order and check that only it moves on. The static helpers tap a row's
 * first goods line and return the intent it started, build the sub-orders screen and wait for its
 * reply, and inflate one sub-order row. Robolectric never starts activities itself, so each step
 * builds the next screen from the recorded intent.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.Orders.pullDown;
import static com.mobile.mall.testing.Orders.row;
import static com.mobile.mall.testing.Orders.rowByPrice;
import static com.mobile.mall.testing.Orders.statusOf;
import static com.mobile.mall.testing.Orders.tab;
import static com.mobile.mall.testing.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An order's sub-orders (OrderReturnDetailActivity), a sub-order's detail and its goods list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void backend() {
        Backend.get();
    }

    /** Taps the first goods line of a list row; returns the screen it starts. */
    static Intent tapGoods(Activity host, View row, int listId) {
        ListView goods = (ListView) row.findViewById(listId);
        // Clicks position 0 with a freshly inflated row view; the result is null if the click
        // started no screen.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    static OrderReturnDetailActivity subOrders(Intent intent) throws Exception {
        OrderReturnDetailActivity subs = Robolectric.buildActivity(OrderReturnDetailActivity.class, intent).setup().get();
        ListView list = (ListView) subs.findViewById(R.id.listOrderReturn);
        // The adapter is set only when the sub-order reply arrives, so this waits for the data.
        MainLooperWait.until(() -> list.getAdapter() != null, 10000);
        return subs;
    }

    static View subRow(OrderReturnDetailActivity subs, int i) {
        ListView list = (ListView) subs.findViewById(R.id.listOrderReturn);
        // A null convertView makes the adapter inflate a new row for position i.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void subOrdersShowTheirGoodsAndOpenTheirDetails() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_all_order).get();
        ListView all = tab(orders, 0);
        // The ￥337.0 order is the one split into two sub-orders, 179.0 + 158.0.
        View order = row(all, rowByPrice(all, "￥337.0"));
        String no = text(order, R.id.tvOrderListOrderNo);
        OrderReturnDetailActivity subs = subOrders(tapGoods(orders, order, R.id.listOrderListGoods));

        assertEquals(2, ((ListView) subs.findViewById(R.id.listOrderReturn)).getAdapter().getCount());
        assertEquals(no, text(subs.getWindow().getDecorView(), R.id.tvOrderReturnOrderNo));
        assertEquals("杭州中心仓", text(subs.getWindow().getDecorView(), R.id.tvOrderReturnDe));
        assertEquals("周订单", text(subs.getWindow().getDecorView(), R.id.tv_order_address_name));
        assertEquals("浙江省杭州市上城区湖滨街道延安路1号", text(subs.getWindow().getDecorView(), R.id.tv_order_address_address));
        assertEquals("179.0", text(subs.getWindow().getDecorView(), R.id.tvOrderReturnPayNum));

        // Per sub-order: goods name, quantity and sub-order total, with 158.0 being two kettles.
        String[][] goods = {{"美厨智能电饭煲", "×1", "￥179.0"}, {"清泉不锈钢电水壶", "×2", "￥158.0"}};
        for (int i = 0; i < 2; i++) {
            View sub = subRow(subs, i);
            assertEquals("等待发货", text(sub, R.id.tv_order_status));
            ListView lines = (ListView) sub.findViewById(R.id.listOrderReturnDetail);
            View line = lines.getAdapter().getView(0, null, lines);
            assertEquals(goods[i][0], text(line, R.id.tv_order_goods_name));
            assertEquals(goods[i][1], text(line, R.id.tv_order_goods_num));

            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    tapGoods(subs, sub, R.id.listOrderReturnDetail)).setup().get();
            View d = detail.getWindow().getDecorView();
            assertEquals("订单详情", text(d, R.id.tv_title_content));
            assertEquals(goods[i][2], text(d, R.id.tv_order_total));
            assertEquals("共1项", text(d, R.id.tvOrderGoodsNum));
            // A sub-order awaiting shipment offers no action button.
            assertEquals(View.GONE, d.findViewById(R.id.btn_order_sub).getVisibility());

            detail.findViewById(R.id.llOrderGoods).performClick();
            OrderImageItemActivity items = Robolectric.buildActivity(OrderImageItemActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            ListView itemList = (ListView) items.findViewById(R.id.ordet_temp_list);
            assertEquals(1, itemList.getAdapter().getCount());
            View item = itemList.getAdapter().getView(0, null, itemList);
            assertEquals(goods[i][0], text(item, R.id.tv_od_intro));
            // substring(1) drops the "×", so "×2" is expected as "数量：2".
            assertEquals("数量：" + goods[i][1].substring(1), text(item, R.id.tv_od_have_sale_num));
        }
    }

    @Test
    public void confirmsTheReceiptOfOneSubOrder() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_receipt_of_goodss).get();
        ListView receipt = tab(orders, 3);
        View first = row(receipt, rowByPrice(receipt, "￥39.9"));
        String ext = text(first, R.id.tvOrderListOrderNo);
        // Sub-order numbers end in "-1", "-2"; the sibling is found by swapping the suffix.
        // Without a "-1" suffix, otherExt would equal ext.
        String otherExt = ext.replaceAll("-1$", "-2");
        first.findViewById(R.id.btnOrderEnter).performClick();
        OrderReturnDetailActivity subs = subOrders(shadowOf(orders).getNextStartedActivity());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                tapGoods(subs, subRow(subs, 0), R.id.listOrderReturnDetail)).setup().get();
        View d = detail.getWindow().getDecorView();
        assertEquals("13800007001", text(d, R.id.tv_order_address_mobile));
        assertEquals("普通发票 周订单", text(d, R.id.tv_invoice));
        assertEquals("平邮", text(d, R.id.tv_invoice_express));
        assertEquals("线上支付", text(d, R.id.tv_pay));
        assertEquals("39.9", text(d, R.id.tv_pay_order_num));
        assertEquals("确认收货", text(d, R.id.btn_order_sub));
        d.findViewById(R.id.btn_order_sub).performClick();
        MainLooperWait.until(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Confirming closes both the detail and the sub-orders screen.
        assertTrue(detail.isFinishing());
        assertTrue(subs.isFinishing());

        // only that sub-order moved on: from awaiting receipt to awaiting review
        pullDown(receipt);
        // An empty status means the sub-order is no longer listed on the receipt tab.
        MainLooperWait.until(() -> statusOf(receipt, ext).isEmpty(), 10000);
        // statusOf joins the status and the button texts, here "待收货" and "确认收货".
        assertEquals("待收货确认收货", statusOf(receipt, otherExt));
        ListView review = tab(orders, 4);
        pullDown(review);
        MainLooperWait.until(() -> statusOf(review, ext).equals("待评价申请退货 去评价"), 10000);
    }
}
