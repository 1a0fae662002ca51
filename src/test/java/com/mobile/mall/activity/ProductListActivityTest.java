/*
 * Robolectric tests of the product list screen, opened by a search from the home screen, from a
 * brand in the all-brands grid, or from a list intent. They cover sorting by sales and price in
 * both directions and the default sort, the brand filter popup, loading the next page at the end
 * of the list, pull to refresh, the blank view for no results, and a failed page being requested
 * again. sortBy taps a sort tab, picks a row in its popup and polls sortedBy until the adapter
 * rows are in the required order. goodsIds and openList are shared with MainActivityTest.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.activity.MainActivityTest.goodsIds;
import static com.mobile.mall.activity.MainActivityTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mobile.mall.R;
import com.mobile.mall.bean.ProductListBean.GoodsListBean.DatalistBean;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.PullLists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    /** Searches from the home screen's title and opens the list it starts. */
    private static ProductListActivity search(String keyword) {
        // The home activity is built fresh, and pressing Enter in its search box is what starts
        // the list activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText box = (EditText) main.findViewById(R.id.et_search);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The queued intent carries the keyword into the list activity, which is built from it.
        return Robolectric.buildActivity(ProductListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether the list's rows are in order by the given column (desc: highest first). */
    private static boolean sortedBy(ProductListActivity list, Function<DatalistBean, String> column, boolean desc) {
        // Adapter position 0 is not a product: the click on the only row found after filtering
        // uses position 1, so the loops start at 1.
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        List<BigDecimal> values = new ArrayList<>();
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            // BigDecimal compares the string columns numerically, so "9.9" sorts below "10"; a
            // non-numeric value would throw NumberFormatException.
            values.add(new BigDecimal(column.apply((DatalistBean) rows.getAdapter().getItem(i))));
        }
        for (int i = 1; i < values.size(); i++) {
            int c = values.get(i - 1).compareTo(values.get(i));
            // Descending fails on any rise and ascending on any drop; equal neighbours pass, so 5,
            // 3, 3 counts as descending.
            if (desc ? c < 0 : c > 0) {
                return false;
            }
        }
        // Fewer than two values counts as unsorted, so a poll does not succeed on an empty or not
        // yet loaded list.
        return values.size() > 1;
    }

    private static void sortBy(ProductListActivity list, int tab, int row, Function<DatalistBean, String> column,
            boolean desc) throws InterruptedException {
        // The sort tab opens a popup, and the row inside it chooses the direction.
        list.findViewById(tab).performClick();
        popup().findViewById(row).performClick();
        MainLooperWait.until(() -> sortedBy(list, column, desc), 10000);
    }

    @Test
    public void searchSortsFiltersByBrandAndOpensAProduct() throws Exception {
        ProductListActivity list = search("电");
        // The keyword "电" is expected to match exactly these four goods, in this order.
        MainLooperWait.until(() -> goodsIds(list).equals(Arrays.asList("10001", "10002", "10003", "10006")), 10000);
        sortBy(list, R.id.tv_product_sales, R.id.tv_product_salenum_1, DatalistBean::getSalesNum, true);
        sortBy(list, R.id.tv_product_sales, R.id.tv_product_salenum_2, DatalistBean::getSalesNum, false);
        sortBy(list, R.id.tv_product_product_price, R.id.tv_product_price_1, DatalistBean::getStdPrice, true);
        sortBy(list, R.id.tv_product_product_price, R.id.tv_product_price_2, DatalistBean::getStdPrice, false);
        // The default sort needs no popup and brings back ascending goods-id order.
        list.findViewById(R.id.tv_product_complex).performClick();
        MainLooperWait.until(() -> sortedBy(list, DatalistBean::getGoodsId, false), 10000);
        // With only four results, the no-more footer stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tvNoMore).getVisibility());

        // the brands to filter by are those of the goods found
        list.findViewById(R.id.tv_product_product_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView brands = (GridView) popup().findViewById(R.id.grid_product_recommend);
        // The four goods found carry three different brands.
        assertEquals(3, brands.getAdapter().getCount());
        View jingfeng = brands.getChildAt(1);
        assertEquals("净风", ((TextView) jingfeng.findViewById(R.id.tv_product_brand)).getText().toString());
        // Picking the brand at position 1 leaves only goods 10006.
        brands.performItemClick(jingfeng, 1, 1);
        MainLooperWait.until(() -> goodsIds(list).equals(Arrays.asList("10006")), 10000);

        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // Position 1 is the first product row, so the intent opens 10006.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10006", detail.getStringExtra("goodsId"));
    }

    @Test
    public void loadsTheNextPageAtTheEndAndRefreshesOnAPull() throws Exception {
        // An empty keyword lists all goods, ten to a page.
        ProductListActivity list = search("");
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        MainLooperWait.until(() -> goodsIds(list).size() == 10, 10000);
        // Scrolling to the end asks for the next page, which appends rows.
        PullLists.scrollToEnd(rows);
        MainLooperWait.until(() -> goodsIds(list).size() > 10, 10000);
        // a new sort starts again at the first page
        sortBy(list, R.id.tv_product_product_price, R.id.tv_product_price_2, DatalistBean::getStdPrice, false);
        assertEquals(10, goodsIds(list).size());
        PullLists.scrollToEnd(rows);
        MainLooperWait.until(() -> goodsIds(list).size() > 10, 10000);

        // The list is scrolled to the top and the looper idled so the pull gesture starts at the
        // head of the list.
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        PullLists.pull(list.findViewById(R.id.list_product));
        // A refresh returns to ten rows and keeps the ascending price order chosen earlier.
        MainLooperWait.until(() -> goodsIds(list).size() == 10, 10000);
        assertTrue(sortedBy(list, DatalistBean::getStdPrice, false));
    }

    @Test
    public void nothingFoundShowsTheBlankView() throws Exception {
        // A keyword with no matches shows the blank view and hides the list; the brand filter then
        // has nothing to offer and shows a toast.
        ProductListActivity list = search("没有这种东西");
        MainLooperWait.until(() -> list.findViewById(R.id.ll_product_list_blank).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, list.findViewById(R.id.list_product).getVisibility());
        list.findViewById(R.id.tv_product_product_filter).performClick();
        assertEquals("暂无可筛选品牌", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allBrandsOpenTheListOfABrand() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View allBrands = main.findViewById(R.id.img_home_all_brand);
        // The click is repeated until the home screen queues an activity start.
        MainLooperWait.until(() -> {
            allBrands.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }, 10000);
        AllBrandActivity brands = Robolectric.buildActivity(AllBrandActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) brands.findViewById(R.id.gridAllBrand);
        assertTrue(grid.getAdapter().getCount() >= 8);
        // each logo is a picture loaded from the stand-in (fading in from the placeholder), not the error drawable
        MainLooperWait.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Drawable logo = ((ImageView) grid.getChildAt(i).findViewById(R.id.imgAllBrand)).getDrawable();
                // A loaded logo is a TransitionDrawable whose second layer is a
                // GlideBitmapDrawable, so a placeholder or error drawable fails the check.
                if (!(logo instanceof TransitionDrawable && ((TransitionDrawable) logo).getDrawable(1) instanceof GlideBitmapDrawable)) return false;
            }
            // The loop passes at once on an empty grid, so at least eight children are required as
            // well.
            return grid.getChildCount() >= 8;
        }, 10000);
        // The brand at position 3 carries brand number "104", and the list opened from that intent
        // holds three goods.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent byBrand = shadowOf(brands).getNextStartedActivity();
        assertEquals("104", byBrand.getStringExtra("brandNo"));
        assertEquals(Arrays.asList("10007", "10008", "10009"), goodsIds(openList(byBrand)));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndANewSearchStartsAtPageOne() throws Exception {
        ProductListActivity list = search("");
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        MainLooperWait.until(() -> goodsIds(list).size() == 10, 10000);
        // failNext is given the list request path before the scroll; the test then expects a toast
        // and the list to stay at ten rows.
        Backend.get().failNext("goods/findGoods.json");
        // Clearing earlier toasts makes the poll below wait for a toast raised by this page
        // request.
        ShadowToast.reset();
        PullLists.scrollToEnd(rows);
        MainLooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(10, goodsIds(list).size());
        // Scrolling back to the top and then to the end again asks for the page once more; 13 rows
        // means the three remaining goods arrived (10 + 3).
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        PullLists.scrollToEnd(rows);
        MainLooperWait.until(() -> goodsIds(list).size() == 13, 10000);

        // A new search from the list's own box is expected to start again at page one, so only the
        // four matching goods remain.
        EditText box = (EditText) list.findViewById(R.id.et_search);
        box.setText("电");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Only membership is checked, so the order of the rows does not matter here.
        MainLooperWait.until(() -> new HashSet<>(goodsIds(list)).equals(
                new HashSet<>(Arrays.asList("10001", "10002", "10003", "10006"))), 10000);
    }
}
