/*
 * Robolectric tests of the order list's six tabs, each opened through the Orders helpers on the
 * seeded account. They check each tab's statuses, buttons and order-number form, and paging of ten
 * rows on the end scroll. They also cover a failed page that loads on the next scroll, no
 * duplicates after pause and resume, and cancelling with a confirm dialog. Further tests cover the
 * goods line of a row and Back after a payment, which leaves a stored mark that makes the main
 * screen open its my tab. replies() waits until no loading dialog is showing.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.Orders.PAGES;
import static com.mobile.mall.testing.Orders.PHONE;
import static com.mobile.mall.testing.Orders.buttons;
import static com.mobile.mall.testing.Orders.pullDown;
import static com.mobile.mall.testing.Orders.row;
import static com.mobile.mall.testing.Orders.rowByPrice;
import static com.mobile.mall.testing.Orders.rows;
import static com.mobile.mall.testing.Orders.statusOf;
import static com.mobile.mall.testing.Orders.tab;
import static com.mobile.mall.testing.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.Orders;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order list (OrderListAcitvity) and its six tabs; cancelling; Back after a payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void backend() {
        Backend.get();
    }

    /** Scrolls the list to its last row, as a finger would. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row and running the looper is what makes the list ask for the next
        // page. An empty adapter would select -1.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListOrdersByStatusWithTheirButtonsAndPages() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_wait_payss).get();
        // Opening through the wait-payment entry selects tab 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vpagerOrderList)).getCurrentItem());
        // For tabs 1 to 5, pairs of status and the buttons expected with it; the last tab allows
        // three statuses, two of them with no buttons.
        String[][] expected = {
                {"等待付款", "取消订单 去付款"},
                {"等待发货", "等待发货"},
                {"待收货", "确认收货"},
                {"待评价", "申请退货 去评价"},
                {"交易成功", "申请退货", "申请退货", "", "退货完成", ""}};
        for (int pos = 1; pos <= 5; pos++) {
            ListView list = tab(orders, pos);
            assertTrue("tab " + pos, rows(list) > 0);
            for (int i = 0; i < rows(list); i++) {
                View row = row(list, i);
                String[] e = expected[pos - 1];
                int k = 0;
                while (!text(row, R.id.tvOrderListOrderNoStatus).equals(e[k])) k += 2;
                assertEquals(e[k + 1], buttons(row));
                // sub-order tabs show the sub-order number
                assertEquals(pos > 1, text(row, R.id.tvOrderListOrderNo).matches("订单编号：\\d+-\\d"));
            }
        }
        // all orders: whole orders, 10 a page; the next page comes when the last row shows
        ListView all = tab(orders, 0);
        assertEquals(10, rows(all));
        // With the digits removed only the label may remain, so the all-orders number has no
        // sub-order suffix.
        assertEquals("订单编号：", text(row(all, 0), R.id.tvOrderListOrderNo).replaceAll("\\d", ""));
        scrollToEnd(all);
        // Twelve orders in all: ten on page one, two on page two.
        MainLooperWait.until(() -> rows(all) == 12, 10000);
        scrollToEnd(all);
        // A third end scroll finds no more data and says so, leaving the count at 12.
        MainLooperWait.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(12, rows(all));
    }

    /** Waits for the replies to all requests sent: each screen shows its loading dialog until its reply. */
    static void replies() throws InterruptedException {
        // Shown dialogs stay on the shadow's list after closing, so the wait is for none still
        // showing.
        MainLooperWait.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000);
    }

    @Test
    public void everyTabAsksForAFailedPageAgainAndShowsEachOrderOnceAfterAnotherScreen() throws Exception {
        // Indexed by tab position; the null for tab 0 is never applied, because nos is still empty
        // on the first pass.
        String[] statuses = {null, "1000000", "1000001", "1000002", "1000003", "3000001"};
        List<String> nos = new ArrayList<>();
        for (int pos = 0; pos <= 5; pos++) {
            // the back office moves the 11 orders into this tab's status; the list opens on the tab
            // as the my tab's entry opens it
            for (String no : nos) Backend.get().setOrderStatus(no, statuses[pos]);
            // Tab 0 opens through the helper; the others are started with a "pos" extra, the way
            // the my tab's entries open them.
            ActivityController<OrderListAcitvity> c = pos == 0 ? Orders.open(PAGES, R.id.ll_all_order)
                    : Robolectric.buildActivity(OrderListAcitvity.class, new Intent(RuntimeEnvironment.getApplication(),
                            OrderListAcitvity.class).putExtra("pos", pos)).setup();
            ListView list = tab(c.get(), pos);
            replies();
            assertEquals(10, rows(list));
            // The next order-list request fails, so the end scroll adds no rows.
            Backend.get().failNext("order/orderList.json");
            scrollToEnd(list);
            replies();
            assertEquals(10, rows(list));
            // the user scrolls back up and down to the end again: page 2 comes
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            scrollToEnd(list);
            replies();
            // Eleven orders were moved into the tab, so page two holds one.
            assertEquals("tab " + pos, 11, rows(list));
            // substring(5) drops the five-character label "订单编号：", keeping only the number that
            // setOrderStatus takes.
            if (pos == 0) for (int i = 0; i < 11; i++) nos.add(text(row(list, i), R.id.tvOrderListOrderNo).substring(5));
            // another screen opens over the list and closes: no order shows twice
            c.pause().resume();
            replies();
            Set<String> shown = new HashSet<>();
            // Set.add returns false on a repeat, so any order listed twice fails.
            for (int i = 0; i < rows(list); i++) assertTrue("tab " + pos, shown.add(text(row(list, i), R.id.tvOrderListOrderNo)));
        }
    }

    @Test
    public void cancelsAnUnpaidOrderAfterConfirming() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_wait_payss).get();
        ListView unpaid = tab(orders, 1);
        int i = rowByPrice(unpaid, "￥39.9");
        String no = text(row(unpaid, i), R.id.tvOrderListOrderNo);
        // a change of mind: the dialog's 取消 leaves the order as it is
        row(unpaid, i).findViewById(R.id.btnOrderQuit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定取消订单吗?", shadowOf(dialog).getMessage().toString());
        // The negative button is the dialog's 取消, which must leave the order in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(i, rowByPrice(unpaid, "￥39.9"));

        row(unpaid, i).findViewById(R.id.btnOrderQuit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooperWait.until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // rowByPrice returns a negative index once no row has that price.
        MainLooperWait.until(() -> rowByPrice(unpaid, "￥39.9") < 0, 10000);

        // it stays among all orders (refreshed by a pull), as cancelled
        ListView all = tab(orders, 0);
        pullDown(all);
        MainLooperWait.until(() -> statusOf(all, no).equals("用户取消"), 10000);
    }

    @Test
    public void backFromTheListAfterAPaymentOpensTheMyTab() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_wait_payss).get();
        ListView unpaid = tab(orders, 1);
        // Read before paying, so the payment's deduction can be checked exactly.
        String balance = Backend.get().balance(PHONE);
        row(unpaid, rowByPrice(unpaid, "￥49.9")).findViewById(R.id.btnOrderEnter).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        assertEquals("去付款", text(detail.getWindow().getDecorView(), R.id.btn_order_sub));
        detail.findViewById(R.id.btn_order_sub).performClick();
        // The pay screen starts only after the detail screen's request replies.
        MainLooperWait.until(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        pay.findViewById(R.id.btnOrderPayConfirm).performClick();
        MainLooperWait.until(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        // Backend balances are strings; e.g. "100.00" less 49.90 gives "50.10" through
        // toPlainString.
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("49.90")).toPlainString(), Backend.get().balance(PHONE));
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        success.findViewById(R.id.btnPaySuccessEnter).performClick();
        OrderListAcitvity after = Robolectric.buildActivity(OrderListAcitvity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();

        // Back is delivered through onKeyDown directly, so the list's own handling sets the mark.
        after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(after.isFinishing());
        // The list stores "1" under isOrderListComeBack before finishing.
        assertEquals("1", LoginManager.getLocalInfo("isOrderListComeBack"));
        // the main screen, when it shows again, opens the my tab and clears the mark
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me").isVisible());
        assertEquals("我的", text(main.getWindow().getDecorView(), R.id.tv_title_content));
        // Reading the mark on start resets it to "0", so the my tab opens only once.
        assertEquals("0", LoginManager.getLocalInfo("isOrderListComeBack"));
    }

    @Test
    public void anOrderRowShowsItsGoodsNameAndSpec() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_wait_payss).get();
        ListView unpaid = tab(orders, 1);
        // Each order row nests a list of its goods lines.
        ListView goods = (ListView) row(unpaid, rowByPrice(unpaid, "￥39.9")).findViewById(R.id.listOrderListGoods);
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("洁白深层洁净洗衣液", text(line, R.id.tv_order_goods_name));
        assertEquals("3kg", text(line, R.id.tv_order_goods_model));
    }
}
