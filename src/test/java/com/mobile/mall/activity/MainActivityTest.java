/*
 * Exercises MainActivity under Robolectric: its tabs, the home page built from backend data, title
 * search, category browsing, key handling and the home thread's lifecycle. Most tests launch
 * through the package's launcher intent and wait in home() until the floor grid and the hot list
 * have adapters, meaning the home data has arrived. Started screens are read back with started(),
 * and product lists are opened from those Intents through openList(). Rush-buy timing is driven by
 * advancing ShadowSystemClock, and floor paging by synthetic drags at the bottom of the page's
 * ScrollView. Ids, counts and names are those of the backend's data.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobile.mall.R;
import com.mobile.mall.bean.HomeBean;
import com.mobile.mall.bean.HomeFloorGoodsBean;
import com.mobile.mall.bean.ProductListBean;
import com.mobile.mall.fragment.CategoryFragment;
import com.mobile.mall.fragment.FindUsFragment;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.view.BannerView;
import com.mobile.mall.view.HorizontalListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void backend() {
        // The result is not kept here; tests that need the backend call Backend.get() again.
        Backend.get();
    }

    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.mall");
        // Fails early if the launcher entry does not point at MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static int menuColor(MainActivity activity, int menuId) {
        // Child 1 of a tab's LinearLayout is its label, and the label's color shows whether the
        // tab is selected.
        return ((TextView) ((LinearLayout) activity.findViewById(menuId)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = launch();
        int selected = activity.getResources().getColor(R.color.menu_text_color_selected);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("home"));
        assertEquals(selected, menuColor(activity, R.id.ll_menu_home));

        activity.findViewById(R.id.ll_menu_category).performClick();
        // The click commits a fragment transaction; idling the main looper runs it so the tag can
        // be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("category") instanceof CategoryFragment);
        assertEquals(selected, menuColor(activity, R.id.ll_menu_category));
        assertTrue(selected != menuColor(activity, R.id.ll_menu_home));

        activity.findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("findus") instanceof FindUsFragment);
        assertEquals("找到我们", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());

        activity.findViewById(R.id.ll_menu_cart).performClick();
        // Without a login, the Cart and My tabs start LoginActivity instead of switching
        // fragments.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_menu_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static View home(MainActivity activity) throws InterruptedException {
        View home = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        GridView floor = (GridView) home.findViewById(R.id.pullGridGuessLike);
        HorizontalListView hot = (HorizontalListView) home.findViewById(R.id.hotlistview_hot);
        // Both adapters are set only after the home data has loaded, so waiting on them makes the
        // rest of the view safe to read.
        MainLooperWait.until(() -> floor.getAdapter() != null && hot.getAdapter() != null, 10000);
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The goods ids a product list shows (its row 0 is the pull header). */
    static List<String> goodsIds(ProductListActivity list) {
        // The loop starts at 1 to skip the pull header. A missing adapter gives an empty list,
        // which lets openList keep waiting.
        ListAdapter rows = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 1; rows != null && i < rows.getCount(); i++) {
            ids.add(((ProductListBean.GoodsListBean.DatalistBean) rows.getItem(i)).getGoodsId());
        }
        return ids;
    }

    static ProductListActivity openList(Intent intent) throws InterruptedException {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        // Waits until at least one goods row has loaded.
        MainLooperWait.until(() -> !goodsIds(list).isEmpty(), 10000);
        return list;
    }

    @Test
    public void homeShowsTheBackendsData() throws Exception {
        MainActivity activity = launch();
        View home = home(activity);
        // Child 0 of the BannerView is its ViewPager; the backend's data gives it 3 pages.
        assertEquals(3, ((ViewPager) ((BannerView) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        TextSwitcher ticker = (TextSwitcher) home.findViewById(R.id.profileSwitcher);
        // The ticker's text is filled in after the view appears, so this waits for it.
        MainLooperWait.until(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0, 5000);
        assertTrue(((ViewFlipper) home.findViewById(R.id.flipper4)).getChildCount() > 0);
        assertEquals(4, ((GridView) home.findViewById(R.id.grid_good_recommend)).getAdapter().getCount());
        assertEquals(6, ((HorizontalListView) home.findViewById(R.id.hotlistview_hot)).getCount());
        // rush-buys: 10002 and 10008 running with a countdown, 10005 ended
        assertEquals("结束倒计时", text(home, R.id.tvRushBuyTypeOne));
        assertEquals("￥219.00", text(home, R.id.tv_home_qiugou_emmet1));
        String left = text(home, R.id.countDownTimerViewOne);
        // A running sale shows hh:mm:ss. The hours must be 00 or 01 and the time must not be zero,
        // which fits the 90-minute sale named in a later test.
        assertTrue(left, left.matches("0[01]:\\d\\d:\\d\\d") && !left.equals("00:00:00"));
        assertEquals("活动已结束", text(home, R.id.tvRushBuyTypeThree));
        assertEquals("00:00:00", text(home, R.id.countDownTimerViewThree));

        // dragging at the bottom of the page brings the floor goods' next page
        GridView floor = (GridView) home.findViewById(R.id.pullGridGuessLike);
        assertEquals(10, floor.getAdapter().getCount());
        ScrollView scroll = (ScrollView) home.findViewById(R.id.scroll_wrap);
        // Scrolling to the content's measured height puts the view at its bottom, where an upward
        // drag asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        for (int y : new int[] {300, 250, 200}) {
            // A DOWN at y=300 followed by MOVEs to 250 and 200 is a 100-pixel upward drag.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        MainLooperWait.until(() -> floor.getAdapter().getCount() > 10, 10000);
    }

    @Test
    public void aRushBuysCountdownEndReloadsTheHomeData() throws Exception {
        View home = home(launch());
        TextView countdown = (TextView) home.findViewById(R.id.countDownTimerViewOne);
        List<String> shown = new ArrayList<>();
        countdown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        String[] hms = countdown.getText().toString().split(":");
        // Turns hh:mm:ss into milliseconds. For example, "01:29:59" gives (3600 + 1740 + 59) *
        // 1000 = 5399000.
        long left = (Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2])) * 1000;
        // Moving one second past the end makes sure the countdown reaches zero.
        ShadowSystemClock.advanceBy(Duration.ofMillis(left + 1000));
        // the end is shown, then the reload brings the sale's time left again (the stand-in's clock has hardly moved)
        MainLooperWait.until(() -> shown.indexOf("00:00:00") >= 0 && !shown.get(shown.size() - 1).equals("00:00:00"), 10000);
        assertEquals("结束倒计时", text(home, R.id.tvRushBuyTypeOne));
    }

    @Test
    public void homeItemsOpenTheirScreens() throws Exception {
        MainActivity activity = launch();
        View home = home(activity);
        GridView gifts = (GridView) home.findViewById(R.id.grid_good_recommend);
        // Position 1 of the recommended grid is goods 10009 in the backend data.
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        assertEquals("10009", started(activity, ProductDetailActivity.class).getStringExtra("goodsId"));
        HorizontalListView hot = (HorizontalListView) home.findViewById(R.id.hotlistview_hot);
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        // The hot list's goods id is read from its adapter, so the check does not depend on the
        // data's order.
        assertEquals(((HomeBean.GoodsRecommendListBean.GoodsItemBean) hot.getAdapter().getItem(2)).getGoodsId(),
                started(activity, ProductDetailActivity.class).getStringExtra("goodsId"));
        // The first rush-buy box opens goods 10002; the second rush-buy's button opens 10008.
        home.findViewById(R.id.rl_home_qiugou1).performClick();
        assertEquals("10002", started(activity, ProductDetailActivity.class).getStringExtra("goodsId"));
        home.findViewById(R.id.btnRushBuySubTwo).performClick();
        assertEquals("10008", started(activity, ProductDetailActivity.class).getStringExtra("goodsId"));
        GridView floor = (GridView) home.findViewById(R.id.pullGridGuessLike);
        floor.performItemClick(floor.getChildAt(3), 3, 3);
        assertEquals(((HomeFloorGoodsBean.DatalistBean) floor.getAdapter().getItem(3)).getGoodsId(),
                started(activity, ProductDetailActivity.class).getStringExtra("goodsId"));

        home.findViewById(R.id.flipper1).performClick();
        // The brand flipper opens a product list filtered by brandNo, here 101.
        assertEquals("101", started(activity, ProductListActivity.class).getStringExtra("brandNo"));
        home.findViewById(R.id.img_home_all_brand).performClick();
        // AllBrandActivity gets the brand list as a serializable extra.
        assertTrue(((List<?>) started(activity, AllBrandActivity.class).getSerializableExtra("dataListBean")).size() >= 8);
        TextSwitcher ticker = (TextSwitcher) home.findViewById(R.id.profileSwitcher);
        MainLooperWait.until(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0, 5000);
        // The ticker's current view is clicked only after it has text, so the click lands on
        // loaded content.
        ticker.getCurrentView().performClick();
        started(activity, SupplyActivity.class);
        home.findViewById(R.id.img_qiugou).performClick();
        started(activity, SupplyActivity.class);
        home.findViewById(R.id.img_advertising_one).performClick();
        started(activity, CooperationActivity.class);
    }

    @Test
    public void titleSearchListsTheGoodsFound() throws Exception {
        MainActivity activity = launch();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText(" 龙井 ");
        // The Enter key starts the search; the keyword arrives trimmed in "goodsKey".
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent intent = started(activity, ProductListActivity.class);
        assertEquals("龙井", intent.getStringExtra("goodsKey"));
        ProductListActivity list = openList(intent);
        assertEquals(Arrays.asList("10007", "10008", "10009"), goodsIds(list));
        // The list screen shows the keyword in its own search box.
        assertEquals("龙井", ((EditText) list.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void categoriesOpenTheProductListByClass() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.ll_menu_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View category = activity.getSupportFragmentManager().findFragmentByTag("category").getView();
        ViewPager pager = (ViewPager) category.findViewById(R.id.vpager_category_right);
        // The right-hand pager gets its adapter once the categories have loaded.
        MainLooperWait.until(() -> pager.getAdapter() != null, 10000);
        LinearLayout column = (LinearLayout) category.findViewById(R.id.ll_category_left);
        assertEquals("食品饮料", text(column.getChildAt(1), R.id.text));
        column.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking left-column entry 1 moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how page 1's fragment is found.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("category").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpager_category_right + ":1");
        ListView rows = (ListView) page.getView().findViewById(R.id.list_category_type);
        View oil = rows.getChildAt(1);
        assertEquals("粮油", text(oil, R.id.tv_category_list_type_name));
        // Clicking a row's header opens a list by mid class. Goods 10010 and 10011 belong to class
        // 202.
        oil.findViewById(R.id.rl_category_secnd).performClick();
        Intent byMid = started(activity, ProductListActivity.class);
        assertEquals("202", byMid.getStringExtra("midClassType"));
        assertEquals(Arrays.asList("10010", "10011"), goodsIds(openList(byMid)));

        GridView cells = (GridView) oil.findViewById(R.id.grid_category_list_type);
        // A grid cell opens a list by the narrower min class 20202, which holds only 10011.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent byMin = started(activity, ProductListActivity.class);
        assertEquals("20202", byMin.getStringExtra("minClassType"));
        assertEquals(Arrays.asList("10011"), goodsIds(openList(byMin)));
    }

    @Test
    public void volumeKeysPassOnAndBackTwiceExits() {
        MainActivity activity = launch();
        // a key the home screen leaves alone goes on to the system (the volume)
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        // The first Back press is consumed and only shows the exit toast.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second Back press with the clock unmoved finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void salesEndingTogetherReloadTheHomeWithoutAddingTickerOrBrands() throws Exception {
        View home = home(launch());
        ViewFlipper brands = (ViewFlipper) home.findViewById(R.id.flipper1);
        // Kept to show that a reload does not append brand views.
        int shown = brands.getChildCount();
        List<String> reloads = new ArrayList<>();
        ((TextView) home.findViewById(R.id.tvRushBuyTypeThree)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Each reload rewrites this label, so its number of changes counts the reloads.
                reloads.add(s.toString());
            }
        });
        // both running rush-buys end (90 and 150 minutes): two reloads under way at once
        ShadowSystemClock.advanceBy(Duration.ofMinutes(151));
        // Both reloads run, one per sale that ended.
        MainLooperWait.until(() -> reloads.size() == 2, 10000);
        // The ticker still has its 2 views, so reloads do not add more to the TextSwitcher.
        assertEquals(2, ((TextSwitcher) home.findViewById(R.id.profileSwitcher)).getChildCount());
        assertEquals(shown, brands.getChildCount());
    }

    private static Set<Thread> supplyTickers() {
        // Finds the live threads whose class name ends in HomeFragment$myThread.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("HomeFragment$myThread")).collect(Collectors.toSet());
    }

    @Test
    public void closingTheAppEndsTheHomesSupplyTicker() throws Exception {
        // Threads left over from earlier tests are set aside so that only this launch's thread is
        // counted.
        Set<Thread> others = supplyTickers();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        home(main.get());
        Set<Thread> mine = supplyTickers();
        mine.removeAll(others);
        // One launch starts exactly one such thread.
        assertEquals(1, mine.size());
        // The destroyed activity must end the thread within 5000 of waiting.
        main.pause().stop().destroy();
        MainLooperWait.until(() -> !mine.iterator().next().isAlive(), 5000);
    }

    private static void dragAtTheBottom(View home) {
        ScrollView scroll = (ScrollView) home.findViewById(R.id.scroll_wrap);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        for (int y : new int[] {300, 250, 200}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
    }

    @Test
    public void floorPagesFitTheGridAFailedPageComesWithTheNextDragAndALoginStartsAtPageOne() throws Exception {
        MainActivity activity = launch();
        View home = home(activity);
        GridView floor = (GridView) home.findViewById(R.id.pullGridGuessLike);
        // Measuring with 0, 0 (an unspecified spec) gives the item's natural row height.
        View item = floor.getAdapter().getView(0, null, floor);
        item.measure(0, 0);
        int row = item.getMeasuredHeight(), gap = floor.getVerticalSpacing();
        assertEquals(10, floor.getAdapter().getCount()); // 5 rows of 2
        // The grid is sized to fit all its rows: 10 items in 2 columns make 5 rows and 4 gaps.
        assertEquals(5 * row + 4 * gap, floor.getLayoutParams().height);
        // The next getFloorGoods.json request fails, so the first drag only shows a toast.
        Backend.get().failNext("getFloorGoods.json");
        dragAtTheBottom(home);
        MainLooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        dragAtTheBottom(home);
        // The second drag fetches the failed page again. 13 items make ceil(13 / 2) = 7 rows with
        // 6 gaps.
        MainLooperWait.until(() -> floor.getAdapter().getCount() == 13, 10000); // 7 rows
        assertEquals(7 * row + 6 * gap, floor.getLayoutParams().height);

        // logging in from the home screen refreshes it: page 1 of the floor goods again
        String phone = Accounts.newMember();
        // The Cart tab without a login starts LoginActivity, and the test builds that screen from
        // the recorded Intent.
        activity.findViewById(R.id.ll_menu_cart).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(activity, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // A login refreshes the home screen, so the floor drops back to page 1's 10 items.
        MainLooperWait.until(() -> floor.getAdapter().getCount() == 10, 10000);
    }
}
