/*
 * Drives the favourites screen of one seeded member under Robolectric. Each test logs in through
 * the @Before method and reaches CollectGoodsActivity from MainActivity's my tab. The first test
 * runs its steps in a fixed order, because each delete removes goods that later steps count: empty
 * delete, product open, single delete, select-all delete, and the blank view. The second leaves
 * the screen while its first load is pending, then checks that the loading dialog closed and that
 * the late reply added nothing.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.PullLists.rows;
import static com.mobile.mall.testing.PullLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mobile.mall.R;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Favourites of the seeded member 13800009001 (three goods). */
@RunWith(RobolectricTestRunner.class)
public class CollectGoodsActivityTest {

    @Before
    public void backend() throws Exception {
        Backend.get();
        Accounts.logIn("13800009001", Accounts.PASSWORD);
    }

    /** MainActivity, my tab, "我的收藏". */
    private static CollectGoodsActivity openFavourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        // Idling the main looper lets the my tab finish switching, so the favourites entry exists
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_my_collection).performClick();
        // The favourites screen is built from the exact Intent that MainActivity started, so it
        // receives the same extras as in the app.
        return Robolectric.buildActivity(CollectGoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Child 0 of the list is not a goods row, so goods row r is child r + 1; for example, row 0 is
     * child 1.
     */
    private static boolean checked(ListView list, int row) {
        return ((CheckBox) list.getChildAt(row + 1).findViewById(R.id.check_box)).isChecked();
    }

    @Test
    public void selectDeleteOpenAndGoShopping() throws Exception {
        CollectGoodsActivity a = openFavourites();
        ListView list = rows(a.findViewById(R.id.collect_goods_list), 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清泉不锈钢电水壶", text(list, 0, R.id.tv_intro));
        assertEquals("￥89.00", text(list, 0, R.id.tv_std_price));
        View delete = a.findViewById(R.id.tv_del_checked_good);

        // delete with nothing selected does nothing
        delete.performClick();
        // The adapter counts one more than the goods shown, so 4 here means all three goods
        // remain.
        assertEquals(4, list.getAdapter().getCount());

        // a row's right part opens the product
        list.getChildAt(2).findViewById(R.id.rl_collect_good_right).performClick();
        // Only the right part of the row was clicked; the product Intent carries the goods id as a
        // string extra.
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("10009", product.getStringExtra("goodsId"));

        // select one row and delete it
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Clicking child 1 at position 1 selects goods row 0, which is why row 0 is the one
        // tested.
        assertTrue(checked(list, 0));
        assertTrue(delete.isClickable());
        delete.performClick();
        // The delete reply arrives asynchronously. A count of 3 means two goods are left, and
        // idling afterwards lets the rows redraw before their text is read.
        MainLooperWait.until(() -> list.getAdapter().getCount() == 3, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("龙井山正山小种红茶", text(list, 0, R.id.tv_intro));

        // select all and delete both
        CheckBox all = (CheckBox) a.findViewById(R.id.collect_bottom_bar).findViewById(R.id.check_box);
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select-all must tick every remaining row, here goods rows 0 and 1.
        assertTrue(checked(list, 0) && checked(list, 1));
        delete.performClick();
        MainLooperWait.until(() -> list.getAdapter().getCount() == 1, 10000);
        // A count of 1 means no goods remain. The select-all box must then be unticked and the
        // delete button no longer clickable.
        assertTrue(!all.isChecked() && !delete.isClickable());

        // none left: the blank view, whose button opens home
        CollectGoodsActivity again = openFavourites();
        // A new screen loads the now empty favourites, so its blank view becomes visible once the
        // reply arrives.
        View blank = again.findViewById(R.id.ll_collect_blank);
        MainLooperWait.until(() -> blank.getVisibility() == View.VISIBLE, 10000);
        again.findViewById(R.id.imgbtn_go_shopping).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void closingTheFavouritesWhileTheyLoadClosesTheLoadingAndDropsTheReply() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_my_collection).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        // Reflection ties this test to a private field named store on Backend, and renaming that
        // field makes this line throw NoSuchFieldException. Holding the field value's monitor
        // blocks any Backend code synchronized on the same object until the block ends.
        Field field = Backend.get().getClass().getDeclaredField("store");
        field.setAccessible(true);
        ActivityController<CollectGoodsActivity> screen;
        synchronized (field.get(Backend.get())) { // the stand-in answers only after the screen is gone
            screen = Robolectric.buildActivity(CollectGoodsActivity.class, favourites).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            screen.get().findViewById(R.id.ll_my_left_return).performClick();
            // Teardown happens inside the block, so the dialog is checked as dismissed before the
            // lock is released.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        ListView list = (ListView) screen.get().findViewById(R.id.collect_goods_list).findViewById(android.R.id.list);
        // Fifty rounds of idling with 20 ms sleeps, about one second, give any late reply time to
        // reach the main looper after the lock is released.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only the list's extra item is counted, so the late reply put no goods into the destroyed
        // screen's list.
        assertEquals(1, list.getAdapter().getCount());
    }
}
