/*
 * Drives the address screens end to end against the backend, with a freshly made member logged in
 * before each test. Robolectric records started activities instead of launching them, so each
 * helper takes the next started intent and builds the following screen from it. Requests answer
 * asynchronously, so helpers poll the main looper with MainLooperWait until an adapter is replaced
 * or a screen finishes. The list keeps a pull header as its first adapter position and first
 * child, so count subtracts one and row adds one.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.ProvinceBean;
import com.mobile.mall.fragment.MyFragment;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Addresses: the list from the my tab, adding with the region picker, editing, picking one for checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    /**
     * A new member per test gives an empty address list, which the counts passed to back, such as
     * back(c, 1) after a single add, rely on.
     */
    @Before
    public void member() throws Exception {
        Backend.get();
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
    }

    /** MainActivity, my tab, "地址管理": the address list as the user opens it. */
    private static ActivityController<AddressManagerActivity> openFromMyTab() {
        // The real entry path: the my tab, then its "地址管理" entry. This way a change in how that
        // entry builds its intent is covered too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        // The tab switch is a fragment transaction run on the main looper. Without idling it,
        // findFragmentByTag("me") would return null.
        shadowOf(Looper.getMainLooper()).idle();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("me");
        my.getView().findViewById(R.id.ll_address_manager).performClick();
        // The intent is replayed to build the list screen, so its extras are exactly those
        // MyFragment sets.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AddressManagerActivity.class, next).setup();
    }

    private static ListView list(Activity a) {
        // The ListView sits inside the address_list container under the platform id
        // android.R.id.list.
        return (ListView) a.findViewById(R.id.address_list).findViewById(android.R.id.list);
    }

    /** Data row i's view (after the pull header), the list laid out. */
    private static View row(Activity a, int i) {
        // A ListView creates no child views until it is measured and laid out. The fixed 480 by
        // 4000 px box gives rows room to be created, and without it getChildAt returns null.
        ListView list = list(a);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child 0 is the pull header, so data row i is child i + 1.
        return list.getChildAt(i + 1);
    }

    private static int count(Activity a) {
        ListAdapter ad = list(a).getAdapter();
        // Before the first reply the adapter is null, which counts as 0. Otherwise the header is
        // removed from the count, so an adapter count of 3 means 2 addresses.
        return ad == null ? 0 : ad.getCount() - 1;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Picks province, city, district and town by name, each from the list the level's reply shows. */
    private static void pickRegion(Activity a, String... names) throws Exception {
        // A one-slot array, because the lambda below can only assign to an effectively final
        // holder.
        PopupWindow[] popup = new PopupWindow[1];
        a.findViewById(R.id.et_location).performClick();
        // The region popup opens asynchronously once its first level loads, so this waits until
        // the newest popup window is showing.
        MainLooperWait.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing(), 10000);
        ListView areas = (ListView) popup[0].getContentView().findViewById(R.id.address_display_list);
        // Each level's reply installs a new adapter on the same ListView. Waiting until it differs
        // from the previous level's adapter keeps the next click from landing on the old list. For
        // example, the 杭州市 lookup must not run against the province list.
        ListAdapter[] level = {null};
        for (String name : names) {
            ListAdapter before = level[0];
            MainLooperWait.until(() -> (level[0] = areas.getAdapter()) != before && level[0] != null, 10000);
            int i = indexOf(level[0], name);
            areas.performItemClick(null, i, i);
        }
        // Picking the last given level closes the popup by itself.
        assertFalse(popup[0].isShowing());
    }

    private static int indexOf(ListAdapter ad, String name) {
        for (int i = 0; i < ad.getCount(); i++) {
            // Rows match on ProvinceBean.getAreaName, exactly and by the whole name.
            if (name.equals(((ProvinceBean) ad.getItem(i)).getAreaName())) return i;
        }
        return -1;
    }

    /** "新增收货地址", the form (saved once without the detail first), save. */
    private static void add(AddressManagerActivity list, String name, String phone, String detail, String... region) throws Exception {
        // The form is built from the intent the list screen started, as with the list itself.
        list.findViewById(R.id.add_new_address).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.et_shouhuoren, name);
        type(add, R.id.et_add_contact_way, phone);
        type(add, R.id.et_youzheng_code, "310000");
        pickRegion(add, region);
        // The location field shows the picked names joined with nothing between them, e.g.
        // 浙江省杭州市西湖区北山街道.
        assertEquals(String.join("", region), ((EditText) add.findViewById(R.id.et_location)).getText().toString());
        add.findViewById(R.id.btn_save_address).performClick();
        // The first save is left without the detail to check that validation rejects it with this
        // toast before any request is sent.
        assertEquals("详细地址不能为空值!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_detail, detail);
        add.findViewById(R.id.btn_save_address).performClick();
        // The form finishes only after the save reply arrives, so this wait orders the add before
        // any reload of the list.
        MainLooperWait.until(add::isFinishing, 10000);
    }

    /** Back on the list from another screen: it reloads on resume; waits for the new list of n rows. */
    private static AddressManagerActivity back(ActivityController<AddressManagerActivity> c, int n) throws Exception {
        // The adapter is captured before the reload. Waiting for a different adapter then keeps an
        // old list that already has n rows from passing the check.
        ListAdapter shown = list(c.get()).getAdapter();
        // Pausing and resuming the same controller runs the screen's reload-on-resume, as
        // returning from another screen would.
        c.pause().resume();
        MainLooperWait.until(() -> list(c.get()).getAdapter() != shown && count(c.get()) == n, 10000);
        return c.get();
    }

    @Test
    public void addsAddressWithTheFourLevelPicker() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        // The displayed address is the four region names followed by the detail.
        add(c.get(), "张三", "13912345678", "北山路1号", "浙江省", "杭州市", "西湖区", "北山街道");
        View r = row(back(c, 1), 0);
        assertEquals("张三", text(r, R.id.tv_display_name));
        assertEquals("13912345678", text(r, R.id.tv_display_mobile));
        assertEquals("浙江省杭州市西湖区北山街道北山路1号", text(r, R.id.tv_display_address));
    }

    @Test
    public void listsDeletesAndSetsDefaults() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        add(c.get(), "李四", "13911110001", "南京东路100号", "上海市", "上海市", "黄浦区", "外滩街道");
        AddressManagerActivity list = back(c, 1);
        // The second and third adds run without a reload between them, so one back(c, 3) then
        // checks all three rows at once.
        add(list, "王五", "13911110002", "深南大道9号", "广东省", "深圳市", "南山区", "粤海街道");
        add(list, "赵六", "13911110003", "中山路5号", "浙江省", "宁波市", "海曙区", "鼓楼街道");
        back(c, 3);
        assertEquals("上海市上海市黄浦区外滩街道南京东路100号", text(row(list, 0), R.id.tv_display_address));
        // Rows keep the order of adding: 李四, 王五, 赵六.
        assertEquals("13911110002", text(row(list, 1), R.id.tv_display_mobile));
        // the first address is the default for both; the others offer both toggles
        assertFalse(row(list, 0).findViewById(R.id.tv_default_receive_good).isEnabled());
        assertTrue(row(list, 1).findViewById(R.id.tv_default_receive_good).isEnabled());

        // A disabled toggle marks the row that is currently the default. Moving the goods default
        // to row 1 re-enables row 0's goods toggle, while row 0 keeps the invoice default.
        row(list, 1).findViewById(R.id.tv_default_receive_good).performClick();
        MainLooperWait.until(() -> !row(list, 1).findViewById(R.id.tv_default_receive_good).isEnabled(), 10000);
        assertTrue(row(list, 0).findViewById(R.id.tv_default_receive_good).isEnabled());
        assertFalse(row(list, 0).findViewById(R.id.tv_default_receive_invoice).isEnabled());

        // The invoice default moves on its own, independent of the goods default set above.
        row(list, 2).findViewById(R.id.tv_default_receive_invoice).performClick();
        MainLooperWait.until(() -> !row(list, 2).findViewById(R.id.tv_default_receive_invoice).isEnabled(), 10000);
        assertTrue(row(list, 0).findViewById(R.id.tv_default_receive_invoice).isEnabled());

        // Deleting reloads the list in place, with no resume. After deleting row 0, 王五 is first.
        row(list, 0).findViewById(R.id.tv_delete_address).performClick();
        MainLooperWait.until(() -> count(list) == 2, 10000);
        assertEquals("王五", text(row(list, 0), R.id.tv_display_name));
        // A full reload confirms that the backend holds the remaining two in order.
        back(c, 2);
        assertEquals("赵六", text(row(list, 1), R.id.tv_display_name));
    }

    @Test
    public void editsAnAddressKeepingOrRepickingTheRegion() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        add(c.get(), "钱七", "13911110004", "天河路1号", "广东省", "广州市", "天河区", "五山街道");
        AddressManagerActivity list = back(c, 1);

        row(list, 0).findViewById(R.id.tv_edit_address).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class, next).setup().get();
        // The edit form is prefilled with the saved region, joined like the add form's.
        assertEquals("广东省广州市天河区五山街道", ((EditText) edit.findViewById(R.id.et_location)).getText().toString());
        // An empty receiver name is rejected with a toast before any request, so no wait is
        // needed.
        type(edit, R.id.et_udp_shouhuoren, "");
        edit.findViewById(R.id.btn_save_address).performClick();
        assertEquals("收货人不能为空值", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_udp_shouhuoren, "钱八");
        type(edit, R.id.et_address_detail, "天河路2号");
        edit.findViewById(R.id.btn_save_address).performClick();
        MainLooperWait.until(edit::isFinishing, 10000);
        back(c, 1);
        assertEquals("钱八", text(row(list, 0), R.id.tv_display_name));
        assertEquals("广东省广州市天河区五山街道天河路2号", text(row(list, 0), R.id.tv_display_address));

        // The second edit picks only a new region. The saved detail 天河路2号 is kept and appended
        // after the new region.
        row(list, 0).findViewById(R.id.tv_edit_address).performClick();
        edit = Robolectric.buildActivity(UpdateAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        pickRegion(edit, "浙江省", "杭州市", "上城区", "湖滨街道");
        edit.findViewById(R.id.btn_save_address).performClick();
        MainLooperWait.until(edit::isFinishing, 10000);
        back(c, 1);
        assertEquals("浙江省杭州市上城区湖滨街道天河路2号", text(row(list, 0), R.id.tv_display_address));
    }

    @Test
    public void picksAnAddressForCheckout() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        add(c.get(), "孙九", "13911110005", "人民路3号", "浙江省", "杭州市", "西湖区", "西溪街道");
        add(c.get(), "周十", "13911110006", "淮海路6号", "上海市", "上海市", "徐汇区", "天平路街道");
        // as OrderDetailActivity opens it for the shipping or the invoice address
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("order_to_address", "1");
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        MainLooperWait.until(() -> count(list) == 2, 10000);
        // Adapter position 2 is data row 1 (周十), because position 0 is the header.
        list(list).performItemClick(row(list, 1), 2, 2);
        assertTrue(list.isFinishing());
        // Result code 1 and these extras are what the checkout screen reads back. addressId is
        // checked only for being positive.
        assertEquals(1, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("周十", result.getStringExtra("receiverName"));
        assertEquals("13911110006", result.getStringExtra("mobilePhone"));
        assertEquals("上海市上海市徐汇区天平路街道淮海路6号", result.getStringExtra("addressFull"));
        assertTrue(result.getLongExtra("addressId", 0) > 0);
    }

    @Test
    public void addPickedAgainWithAnEmptyLevelSavesNoMixedRegion() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        c.get().findViewById(R.id.add_new_address).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        type(add, R.id.et_shouhuoren, "吴一");
        type(add, R.id.et_add_contact_way, "13911110007");
        type(add, R.id.et_youzheng_code, "523000");
        type(add, R.id.et_address_detail, "东城路8号");
        // The detail is typed before any pick, so the only missing field in the later save is the
        // region.
        pickRegion(add, "广东省", "深圳市", "南山区", "粤海街道");
        // picked again, a new province and city, and closed: the old district and town are not kept
        ReturnGoodActivityTest.pickAreaWithoutNextLevel(add.findViewById(R.id.et_location));
        add.findViewById(R.id.btn_save_address).performClick();
        // A second pick closed before its last levels empties the region rather than keeping
        // 南山区粤海街道 under the new province.
        assertEquals("所在地区不能为空值", ShadowToast.getTextOfLatestToast());
        pickRegion(add, "浙江省", "杭州市", "西湖区", "西溪街道");
        add.findViewById(R.id.btn_save_address).performClick();
        MainLooperWait.until(add::isFinishing, 10000);
        // Only the later full pick is saved. No part of the first 广东省 pick appears.
        assertEquals("浙江省杭州市西湖区西溪街道东城路8号", text(row(back(c, 1), 0), R.id.tv_display_address));
    }

    @Test
    public void editPickedAgainWithAnEmptyLevelSavesNoMixedRegion() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        add(c.get(), "冯一", "13911110009", "学院路3号", "浙江省", "杭州市", "西湖区", "北山街道");
        AddressManagerActivity list = back(c, 1);
        row(list, 0).findViewById(R.id.tv_edit_address).performClick();
        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The same partial pick on the edit form also clears the region, so the saved one is not
        // silently kept.
        ReturnGoodActivityTest.pickAreaWithoutNextLevel(edit.findViewById(R.id.et_location));
        edit.findViewById(R.id.btn_save_address).performClick();
        assertEquals("所在地区不能为空值", ShadowToast.getTextOfLatestToast());
        // The rejected save leaves the form open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void listEmptiedElsewhereShowsNoOldRows() throws Exception {
        ActivityController<AddressManagerActivity> c = openFromMyTab();
        add(c.get(), "郑一", "13911110010", "东城路9号", "广东省", "深圳市", "南山区", "南头街道");
        back(c, 1);
        // the only address is deleted on the list as checkout opens it
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("order_to_address", "1");
        // A second list screen, opened as checkout would, deletes the only address while the first
        // screen is paused.
        AddressManagerActivity other = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        MainLooperWait.until(() -> count(other) == 1, 10000);
        row(other, 0).findViewById(R.id.tv_delete_address).performClick();
        MainLooperWait.until(() -> count(other) == 0, 10000);
        // On resume the first screen must reach a replaced adapter with zero data rows, so the row
        // deleted elsewhere is no longer shown.
        back(c, 0);
    }
}
