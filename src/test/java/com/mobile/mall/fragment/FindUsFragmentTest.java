/*
 * Exercises the find-us tab, whose child fragments show the same providers twice: as markers on a
 * BaiduMap and as rows in a paged list, both filtered by the search box. A location fix comes from
 * the system properties set in backend() and cleared in noFix(), so the map loads providers before
 * any search. search() types a keyword and sends an Enter key-down event, which starts the search.
 * The waits watch overlay counts, adapter counts or toasts, since each search is answered through
 * the server.
 */
package com.mobile.mall.fragment;

import static com.mobile.mall.testing.PullLists.rows;
import static com.mobile.mall.testing.PullLists.scrollToEnd;
import static com.mobile.mall.testing.PullLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.mobile.mall.R;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The find-us tab: the providers on the map (with a location fix) and in the paged list. */
@RunWith(RobolectricTestRunner.class)
public class FindUsFragmentTest {

    @Before
    public void backend() {
        Backend.get();
        // Set before any activity is built, so the tab has a fix on its first load; cleared after
        // each test so later tests start without one.
        System.setProperty("mall.location.lat", "30.27");
        System.setProperty("mall.location.lng", "120.15");
    }

    @After
    public void noFix() {
        System.clearProperty("mall.location.lat");
        System.clearProperty("mall.location.lng");
    }

    private static void search(EditText box, String keyword) {
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void mapAndListShowAndSearchProviders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FindUsFragment findUs = (FindUsFragment) main.getSupportFragmentManager().findFragmentByTag("findus");
        View map = null, list = null;
        // The map and the list are child fragments of the find-us fragment, found by type rather
        // than by tag.
        for (Fragment f : findUs.getChildFragmentManager().getFragments()) {
            if (f instanceof MapFragment) map = f.getView().findViewById(R.id.bmapView);
            if (f instanceof VendorListFragment) list = f.getView().findViewById(R.id.pullListViewVendor);
        }
        BaiduMap baiduMap = ((MapView) map).getMap();
        EditText box = (EditText) findUs.getView().findViewById(R.id.etFindUsSearch);

        // the location fix asks for every provider: one marker each
        MainLooperWait.until(() -> baiduMap.getOverlays().size() == 11, 10000);
        search(box, "杭州");
        MainLooperWait.until(() -> baiduMap.getOverlays().size() == 2, 10000);
        // The marker click must be handled, and the info window's view then shows the provider's
        // name and address on two lines.
        assertTrue(baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(1)));
        assertEquals("示例商城杭州上城服务站\n浙江省杭州市上城区解放路66号",
                ((TextView) baiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());
        // no provider has that name: a toast, the markers stay
        search(box, "无此服务商");
        // The toast shows that the empty reply has arrived, so the marker count is checked only
        // after it.
        MainLooperWait.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(2, baiduMap.getOverlays().size());

        // the list tab: 10 a page
        ViewGroup tabs = (ViewGroup) findUs.getView().findViewById(R.id.psTabsFindUs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Ten rows make the first page; scrolling to the end loads the next page, which brings the
        // count to 11.
        ListView rows = rows(list, 10);
        assertEquals("示例商城杭州西湖服务中心", text(rows, 0, R.id.tvFindUsVendorListName));
        assertEquals("0571-88000001", text(rows, 0, R.id.tvFindUsVendorListPhone));
        scrollToEnd(rows);
        rows(list, 11);
        search(box, "江苏");
        // The search filters the list too: three providers match.
        MainLooperWait.until(() -> rows.getAdapter().getCount() == 3, 10000);
        assertEquals("示例商城南京鼓楼服务中心", text(rows, 0, R.id.tvFindUsVendorListName));
        search(box, "无此服务商");
        // With no match the list is hidden and the blank view takes its place.
        View blank = findUs.getView().findViewById(R.id.ll_maplist_blank);
        MainLooperWait.until(() -> blank.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aSearchAfterTheScreenTurnedMarksTheProvidersFound() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as a configuration change does, so the fragments and
        // the map are new before the tab is opened again.
        controller.recreate();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FindUsFragment findUs = (FindUsFragment) main.getSupportFragmentManager().findFragmentByTag("findus");
        BaiduMap baiduMap = null;
        for (Fragment f : findUs.getChildFragmentManager().getFragments()) {
            if (f instanceof MapFragment) baiduMap = ((MapView) f.getView().findViewById(R.id.bmapView)).getMap();
        }
        // The lambda below needs an effectively final variable, and baiduMap is assigned inside
        // the loop.
        BaiduMap map = baiduMap;
        MainLooperWait.until(() -> map.getOverlays().size() == 11, 10000);
        // of the two Ningbo providers only the second has coordinates
        search((EditText) findUs.getView().findViewById(R.id.etFindUsSearch), "宁波");
        // Only a provider with coordinates gets a marker, so a single overlay at index 0 is
        // expected.
        MainLooperWait.until(() -> map.getOverlays().size() == 1, 10000);
        assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(0)));
        assertEquals("示例商城宁波海曙服务中心\n浙江省宁波市海曙区中山西路18号",
                ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());
    }

    @Test
    public void aFailedPageOfTheListComesWithTheNextScroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_findus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FindUsFragment findUs = (FindUsFragment) main.getSupportFragmentManager().findFragmentByTag("findus");
        ViewGroup tabs = (ViewGroup) findUs.getView().findViewById(R.id.psTabsFindUs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View list = findUs.getView().findViewById(R.id.pullListViewVendor);
        ListView rows = rows(list, 10);
        // The next request to the paged provider query fails, so the second page is not added and
        // a toast appears instead.
        Backend.get().failNext("service/queryServiceProviderInfoByPage.json");
        scrollToEnd(rows);
        MainLooperWait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // Going back to the top and scrolling to the end again must request the failed page once
        // more, so the rows grow past the first page.
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(rows);
        rows(list, 12);
    }
}
