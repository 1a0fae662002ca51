/*
 * Checks the cart tab of MainActivity for a member whose cart the test fills on the server with
 * three goods. Row clicks on the ListView inside the pull-to-refresh view toggle selection, and
 * the + and - buttons and a quantity popup change counts. The footer total, the checkout intent
 * and deletion in edit mode follow from those changes. Totals are read as text after each step.
 * With the kettle at ￥79.00 and the second good at ￥39.90, one kettle and two of the second good
 * give ￥158.8. The helpers share no state, and each test builds its own member and activity.
 */
package com.mobile.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.OrderDetailActivity;
import com.mobile.mall.activity.ProductDetailActivity;
import com.mobile.mall.bean.CartBean;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.Carts;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.PullLists;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    @Before
    public void backend() {
        // Called only for its side effect; the returned server is not used here.
        Backend.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs queued main-looper work, such as the fragment switch after a tab click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new member with three goods in the cart, on the cart tab once it shows them. */
    private static MainActivity cartWithThreeGoods() throws Exception {
        // Goods are added through Carts before MainActivity is built, so the first cart load
        // already returns all three.
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        Carts.add("10003", 1);
        Carts.add("10012", 2);
        Carts.add("10013", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_cart).performClick();
        idle();
        // The view with id listview wraps the ListView as its first child; each test unwraps it
        // the same way.
        ViewGroup pull = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("cart").getView().findViewById(R.id.listview);
        MainLooperWait.until(() -> ((ListView) pull.getChildAt(0)).getAdapter().getCount() == 4, 10000); // the header row + 3
        return main;
    }

    @Test
    public void cartTab() throws Exception {
        MainActivity main = cartWithThreeGoods();
        View root = main.getSupportFragmentManager().findFragmentByTag("cart").getView();
        ListView list = (ListView) ((ViewGroup) root.findViewById(R.id.listview)).getChildAt(0);
        View checkAll = root.findViewById(R.id.rlCartView).findViewById(R.id.check_box); // rows have one too
        // Rows are built straight from the adapter at positions 1 and 2, since position 0 is the
        // header, so their buttons can be clicked without laying out the list.
        View kettle = list.getAdapter().getView(1, null, list);
        View soap = list.getAdapter().getView(2, null, list);
        assertEquals("清泉不锈钢电水壶 ￥79.00 1", text(kettle, R.id.tv_intro) + " " + text(kettle, R.id.tv_price) + " " + text(kettle, R.id.et_pdnum));
        assertEquals("编辑", text(main.getWindow().getDecorView(), R.id.tv_textbtn_right));

        // select two rows; + on one; - stops at 1; the typed quantity (0 is refused)
        list.performItemClick(kettle, 1, 1);
        list.performItemClick(soap, 2, 2);
        assertEquals("￥158.8", text(root, R.id.tv_cart_total));
        soap.findViewById(R.id.tv_add).performClick();
        assertEquals("￥198.7", text(root, R.id.tv_cart_total));
        kettle.findViewById(R.id.tv_reduce).performClick();
        kettle.findViewById(R.id.et_pdnum).performClick();
        // The quantity popup is the application's latest PopupWindow. 0 is refused with a toast; 4
        // is accepted, and the total then becomes 4 × 79 + 3 × 39.9 = 435.7.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("0");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("4");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        MainLooperWait.until(() -> "￥435.7".equals(text(root, R.id.tv_cart_total)), 10000);
        // another tab and back: the cart still offers 编辑
        main.findViewById(R.id.ll_menu_home).performClick();
        main.findViewById(R.id.ll_menu_cart).performClick();
        idle();
        // The right title button is still visible after leaving the tab and coming back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_textbtn_right).getVisibility());

        // all rows; checkout; a row's goods open the product
        checkAll.performClick();
        // Selecting all adds the third good at 49.9: 435.7 + 49.9 = 485.6.
        assertEquals("￥485.6", text(root, R.id.tv_cart_total));
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the cart as a JSON object from goods id to quantity, one key
        // per selected good.
        JSONObject cartMap = new JSONObject(checkout.getStringExtra("cartMap"));
        assertEquals("4 3 1 3", cartMap.getInt("10003") + " " + cartMap.getInt("10012") + " " + cartMap.getInt("10013") + " " + cartMap.length());
        soap.findViewById(R.id.rl_cart).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("10012", product.getStringExtra("goodsId"));

        // edit mode: nothing selected is refused; one row, then the other two
        main.findViewById(R.id.tv_textbtn_right).performClick();
        assertEquals("完成", text(main.getWindow().getDecorView(), R.id.tv_textbtn_right));
        // Every row was selected, so this click on the check-all box clears the selection, and a
        // delete with nothing selected is refused.
        checkAll.performClick();
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        assertEquals("至少选择一项!", ShadowToast.getTextOfLatestToast());
        list.performItemClick(kettle, 1, 1);
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // Deleting the kettle leaves the header and two goods, and the first good row is now the
        // second good with its quantity of 3.
        MainLooperWait.until(() -> list.getAdapter().getCount() == 3, 10000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("洁白深层洁净洗衣液 3", text(first, R.id.tv_intro) + " " + text(first, R.id.et_pdnum));
        checkAll.performClick();
        root.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // Deleting the last two empties the cart, which then shows the blank view.
        MainLooperWait.until(() -> root.findViewById(R.id.ll_order_cart_blank).getVisibility() == View.VISIBLE, 10000);

        // the empty cart's "go shopping" returns home
        root.findViewById(R.id.imgbtn_go_shopping).performClick();
        idle();
        // Go shopping switches to the home fragment and hides the cart.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("cart").isVisible());
    }

    @Test
    public void aReloadDropsTheSelectionOfRowsThatLeftAndAHugeQuantityIsRefused() throws Exception {
        MainActivity main = cartWithThreeGoods();
        View root = main.getSupportFragmentManager().findFragmentByTag("cart").getView();
        ListView list = (ListView) ((ViewGroup) root.findViewById(R.id.listview)).getChildAt(0);
        View kettle = list.getAdapter().getView(1, null, list);
        kettle.findViewById(R.id.et_pdnum).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_product_num)).setText("99999999999");
        popup.findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("数量过大", ShadowToast.getTextOfLatestToast());

        // kettle and soap selected; the kettle leaves the cart (on another device); a pull reloads it
        list.performItemClick(kettle, 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("￥158.8", text(root, R.id.tv_cart_total));
        // The kettle is removed on the server directly, so the open list keeps showing it until
        // the pull reloads it.
        Carts.delete(((CartBean) list.getAdapter().getItem(1)).getId());
        PullLists.pull(root.findViewById(R.id.listview));
        MainLooperWait.until(() -> list.getAdapter().getCount() == 3, 10000);
        // After the reload only the second good (2 × 39.90) stays selected, giving 79.8. Selecting
        // the third good adds 49.9 for 129.7. The check-all box being checked then shows that the
        // removed kettle no longer counts as a selected row.
        assertEquals("￥79.8", text(root, R.id.tv_cart_total));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("￥129.7", text(root, R.id.tv_cart_total));
        assertTrue(((CheckBox) root.findViewById(R.id.rlCartView).findViewById(R.id.check_box)).isChecked());
    }
}
