/*
 * Exercises the cart screen reached from a product page and the cart tab in MainActivity, both
 * against the backend. A member is logged in and the cart filled through Carts.add before any
 * screen opens. Each cart ListView is the first child of the listview container, and adapter
 * position 0 is a header row. Row views are inflated directly with getView rather than laid out,
 * and totals are polled for when a change goes through the backend.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.Carts;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads a view anywhere in the window, including the bottom bar outside the list.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The cart icon of a product's page opens the cart screen. */
    private static CartActivity openFromProduct() {
        // Goods 10001 only serves to reach a product page; the cart screen shows the member's
        // whole cart whatever page it is opened from.
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("goodsId", "10001")).setup().get();
        product.findViewById(R.id.img_cart).performClick();
        Intent cart = shadowOf(product).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        return Robolectric.buildActivity(CartActivity.class, cart).setup().get();
    }

    @Test
    public void cartScreen() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        Carts.add("10007", 2);
        Carts.add("10010", 1);
        CartActivity cart = openFromProduct();
        ListView list = (ListView) ((ViewGroup) cart.findViewById(R.id.listview)).getChildAt(0);
        MainLooperWait.until(() -> list.getAdapter().getCount() == 3, 10000); // the header row + 2
        // The check-all box is looked up inside rlCartView, since check_box is also a row-level
        // id.
        View checkAll = cart.findViewById(R.id.rlCartView).findViewById(R.id.check_box);
        View tea = list.getAdapter().getView(1, null, list);
        View oil = list.getAdapter().getView(2, null, list);
        // The row shows intro, unit price and quantity: 2 of 龙井山西湖龙井 at ￥158.00.
        assertEquals("龙井山西湖龙井 ￥158.00 2", text(tea, R.id.tv_intro) + " " + text(tea, R.id.tv_price) + " " + text(tea, R.id.et_pdnum));

        // Selecting the tea row totals only the selected rows: 158 × 2 = 316.0. One press of
        // reduce then gives 158 × 1 = 158.0.
        list.performItemClick(tea, 1, 1);
        assertEquals("￥316.0", text(cart, R.id.tv_cart_total));
        tea.findViewById(R.id.tv_reduce).performClick();
        assertEquals("￥158.0", text(cart, R.id.tv_cart_total));
        list.performItemClick(oil, 2, 2);
        // Check-all turns on once every row is selected.
        assertTrue(((CheckBox) checkAll).isChecked());
        oil.findViewById(R.id.et_pdnum).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("您输入的不能为空值", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("99999999999");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("数量过大", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("3");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        // The accepted quantity is saved through the backend, so the total is polled for. 395.0 −
        // 158.0 = 237.0 for 3 oil, i.e. 79.0 each.
        MainLooperWait.until(() -> "￥395.0".equals(text(cart, R.id.tv_cart_total)), 10000);
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), checkout.getComponent().getClassName());
        // From the cart, checkout is flagged with isCartCome "1".
        assertEquals("1", checkout.getStringExtra("isCartCome"));
        // Tapping a row's body opens that goods' product page.
        tea.findViewById(R.id.rl_cart).performClick();
        assertEquals("10007", shadowOf(cart).getNextStartedActivity().getStringExtra("goodsId"));

        // edit mode deletes both rows at once; the empty cart's button closes the screen
        cart.findViewById(R.id.tv_textbtn_right).performClick();
        // Edit mode switches the right button to "完成" and turns the buy button into delete.
        assertEquals("完成", text(cart, R.id.tv_textbtn_right));
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // With both rows selected, one delete empties the cart and the blank view appears.
        MainLooperWait.until(() -> cart.findViewById(R.id.ll_order_cart_blank).getVisibility() == View.VISIBLE, 10000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.imgbtn_go_shopping).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartScreenSendsAnUnknownSessionToLogin() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        LoginManager.saveLocalInfo("Cookie", "JSESSIONID=unknown"); // a session the backend does not know
        CartActivity cart = openFromProduct();
        // The unknown session is found only on the cart request's reply, hence the wait for the
        // toast before the login screen intent.
        MainLooperWait.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Intent login = shadowOf(cart).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
    /**
     * The cart tab is loaded first, then rows are deleted on the separate cart screen. Returning
     * to the tab must show only what the backend still holds.
     */
    @Test
    public void rowsDeletedOnTheCartScreenLeaveTheCartTab() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        for (String goodsId : new String[] {"10003", "10012", "10013", "10007"}) {
            Carts.add(goodsId, 1);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("cart").getView();
        ListView tabList = (ListView) ((ViewGroup) tab.findViewById(R.id.listview)).getChildAt(0);
        // The tab and the screen list the same four rows, so both adapters start at 5.
        MainLooperWait.until(() -> tabList.getAdapter().getCount() == 5, 10000); // the header row + 4
        // Leaving the tab makes the later tap on ll_menu_cart a switch back to it.
        main.findViewById(R.id.ll_menu_home).performClick();

        // edit mode on the cart screen: one row, then two
        CartActivity cart = openFromProduct();
        ListView list = (ListView) ((ViewGroup) cart.findViewById(R.id.listview)).getChildAt(0);
        MainLooperWait.until(() -> list.getAdapter().getCount() == 5, 10000);
        cart.findViewById(R.id.tv_textbtn_right).performClick();
        // After one deletion, positions 1 and 2 are the next two rows of the reloaded adapter, and
        // header + 1 remains.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        MainLooperWait.until(() -> list.getAdapter().getCount() == 4, 10000);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        MainLooperWait.until(() -> list.getAdapter().getCount() == 2, 10000);
        cart.finish();

        main.findViewById(R.id.ll_menu_cart).performClick();
        // The tab reloads on being shown again and drops to the header plus the remaining tea row.
        MainLooperWait.until(() -> tabList.getAdapter().getCount() == 2, 10000);
        View tea = tabList.getAdapter().getView(1, null, tabList);
        assertEquals("龙井山西湖龙井 1", text(tea, R.id.tv_intro) + " " + text(tea, R.id.et_pdnum));
        tab.findViewById(R.id.rlCartView).findViewById(R.id.check_box).performClick();
        // Check-all on the tab sums the single row: 158 × 1 = 158.0.
        assertEquals("￥158.0", text(tab, R.id.tv_cart_total));
    }
}
