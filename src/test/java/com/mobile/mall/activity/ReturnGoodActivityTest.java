/*
 * Robolectric tests of the return application screen. One test opens the order list on a tab
 * through the Orders helpers, picks an order by price, opens its return screen, fills the contact
 * fields and picks a four-level region. It then submits and checks that the order appears with the
 * returns and leaves its tab after a pull. pickArea polls the latest popup's list for an area name
 * and taps it. pickAreaWithoutNextLevel uses it for a city with no districts. Both are
 * package-visible statics, so other tests in the package can call them.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.Orders.pullDown;
import static com.mobile.mall.testing.Orders.row;
import static com.mobile.mall.testing.Orders.rowByPrice;
import static com.mobile.mall.testing.Orders.statusOf;
import static com.mobile.mall.testing.Orders.tab;
import static com.mobile.mall.testing.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.mall.R;
import com.mobile.mall.bean.ProvinceBean;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying to return an order (ReturnGoodActivity) with the 4-level region picker. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    /** Waits for the picker's list to offer that area and taps it. */
    static void pickArea(String name) throws Exception {
        // One-element arrays let the lambda store the list and position it found, because a lambda
        // can only capture effectively final locals.
        ListView[] list = {null};
        int[] at = {-1};
        MainLooperWait.until(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.address_display_list);
            // The loop guards against a missing popup, list or adapter on each poll; if a name
            // appears twice, the last match is kept.
            for (int i = 0; list[0] != null && list[0].getAdapter() != null && i < list[0].getAdapter().getCount(); i++) {
                if (((ProvinceBean) list[0].getAdapter().getItem(i)).getAreaName().equals(name)) at[0] = i;
            }
            // at[0] stays -1 until the name is found, and once set it keeps the poll satisfied.
            return at[0] >= 0;
        }, 10000);
        // getView with no convertView builds a new row view to pass as the clicked view.
        list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], at[0]);
    }

    /**
     * Opens the picker from that field and picks 广东省, then 东莞市, which has no districts: the
     * list then shows no rows (not the cities, whose data is gone); closes the popup.
     */
    static void pickAreaWithoutNextLevel(View location) throws Exception {
        location.performClick();
        pickArea("广东省");
        pickArea("东莞市");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.address_display_list);
        // The wait watches the adapter; list.getCount() is then checked as well, so both report no
        // rows.
        MainLooperWait.until(() -> list.getAdapter().getCount() == 0, 10000);
        assertEquals(0, list.getCount());
        popup.getContentView().findViewById(R.id.btn_address_close).performClick();
    }

    /**
     * Sets an EditText's text by id on the return screen.
     */
    static void type(ReturnGoodActivity r, int id, String text) {
        ((EditText) r.findViewById(id)).setText(text);
    }

    @Test
    public void appliesToReturnAnOrderThatThenShowsAmongTheReturns() throws Exception {
        ActivityController<OrderListAcitvity> screen = Orders.open(R.id.ll_to_be_evaluatedss);
        OrderListAcitvity orders = screen.get();
        ListView review = tab(orders, 4);
        View order = row(review, rowByPrice(review, "￥39.9"));
        // The order number text carries its label, which is added to the return screen's field
        // before the two are compared.
        String no = text(order, R.id.tvOrderListOrderNo);
        order.findViewById(R.id.btnReturnGoods).performClick();
        // The order list is paused while the return screen runs and resumed afterwards, as when
        // returning to it.
        screen.pause();
        ReturnGoodActivity r = Robolectric.buildActivity(ReturnGoodActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The return screen is expected to show the same order number it was opened for.
        assertEquals(no, "订单编号：" + text(r.getWindow().getDecorView(), R.id.et_order_number));

        type(r, R.id.et_contact_phone, "13800007001");
        type(r, R.id.et_return_reason, "包装破损");
        // the contact is forgotten: nothing is sent
        r.findViewById(R.id.btnSubmitApply).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        // The contact name is filled in only after the empty-contact check has been seen.
        type(r, R.id.et_contact_people, "周订单");

        r.findViewById(R.id.et_regood_address).performClick();
        pickArea("浙江省");
        pickArea("杭州市");
        pickArea("上城区");
        pickArea("湖滨街道");
        // Picking the fourth level closes the popup and writes the four names, joined, into the
        // address field.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("浙江省杭州市上城区湖滨街道", text(r.getWindow().getDecorView(), R.id.et_regood_address));

        r.findViewById(R.id.btnSubmitApply).performClick();
        MainLooperWait.until(() -> "退货申请成功,等待审核".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A successful submit finishes the return screen.
        assertTrue(r.isFinishing());

        // back on the order list, the returns tab reloads and shows the application
        screen.resume();
        ListView returns = tab(orders, 5);
        // statusOf finds the row by order number and reads its status.
        MainLooperWait.until(() -> statusOf(returns, no).equals("申请退货"), 10000);
        pullDown(review);
        // After a pull, the tab-4 list no longer has a status for that order, so it has left that
        // tab.
        MainLooperWait.until(() -> statusOf(review, no).isEmpty(), 10000);
    }

    @Test
    public void pickerShowsAnEmptyLevelAsNoRows() throws Exception {
        // as the order list opens it for an order
        ReturnGoodActivity r = Robolectric.buildActivity(ReturnGoodActivity.class,
                new Intent().putExtra("orderNoExt", "1000000001-1")).setup().get();
        // The order number extra is all the picker needs here.
        pickAreaWithoutNextLevel(r.findViewById(R.id.et_regood_address));
    }
}
