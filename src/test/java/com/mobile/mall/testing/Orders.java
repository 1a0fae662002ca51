package com.mobile.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mobile.mall.R;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.OrderListAcitvity;
import com.mobile.mall.base.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The order list (OrderListAcitvity) of the seeded member 13800007001, whose 12 orders
 * (seed.json) only the order tests use: 3 awaiting payment (39.90, 49.90, 128.90), 1 awaiting
 * shipment (2 brands), 2 awaiting receipt (one of 2 brands), 3 awaiting review, 1 done, 1 return
 * applied, 1 cancelled. Rows are found by their texts, as a user finds them.
 */
public final class Orders {
    public static final String PHONE = "13800007001";
    /** A member whose 11 orders (seed.json, awaiting payment) tests of paging move between statuses. */
    public static final String PAGES = "13800007002";

    private Orders() {}

    /** Logs in, opens the my tab and taps one of its order entries; returns the order list. */
    public static ActivityController<OrderListAcitvity> open(int entryId) throws InterruptedException {
        return open(PHONE, entryId);
    }

    /** The same, as another member. */
    public static ActivityController<OrderListAcitvity> open(String phone, int entryId) throws InterruptedException {
        // a finger uses the screens: touch mode (lists keep no selection)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Accounts.logIn(phone, Accounts.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OrderListAcitvity.class, next).setup();
    }

    /** Shows a tab and waits for its first page; returns the tab's inner list (header at 0). */
    public static ListView tab(OrderListAcitvity orders, int pos) throws InterruptedException {
        ((ViewPager) orders.findViewById(R.id.vpagerOrderList)).setCurrentItem(pos);
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment f = (BaseFragment) orders.orderListAdapter.getItem(pos);
        MainLooperWait.until(() -> f.getView() != null && (list(f).getAdapter() != null && rows(list(f)) > 0
                || f.getView().findViewById(R.id.ll_order_status_blank).getVisibility() == View.VISIBLE), 10000);
        return list(f);
    }

    private static ListView list(BaseFragment f) {
        return (ListView) f.getView().findViewById(android.R.id.list);
    }

    /** Data row i (list position i + 1). */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    public static int rows(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The visible row buttons' texts, e.g. "取消订单 去付款". */
    public static String buttons(View row) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.btnOrderQuit, R.id.btnGoToPay, R.id.btnReturnGoods, R.id.btnOrderEnter}) {
            View b = row.findViewById(id);
            if (b != null && b.getVisibility() == View.VISIBLE) sb.append(sb.length() == 0 ? "" : " ").append(text(row, id));
        }
        return sb.toString();
    }

    /** The first data row whose price text is that, or -1. */
    public static int rowByPrice(ListView list, String price) {
        for (int i = 0; i < rows(list); i++) if (text(row(list, i), R.id.tvOrderListPrice).equals(price)) return i;
        return -1;
    }

    /** Status text + buttons of the row with that number text (e.g. "待收货确认收货"); "" if none. */
    public static String statusOf(ListView list, String no) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (text(row, R.id.tvOrderListOrderNo).equals(no)) return text(row, R.id.tvOrderListOrderNoStatus) + buttons(row);
        }
        return "";
    }

    /** A finger pulls the list down from its top and lets go: the list refreshes. */
    public static void pullDown(ListView list) {
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 400, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < ys.length; k++) {
            MotionEvent e = MotionEvent.obtain(t, t + k * 50, actions[k], 100, ys[k], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
