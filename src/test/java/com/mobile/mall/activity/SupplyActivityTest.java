/*
 * Robolectric tests of the supply screen, opened from the home screen's supply entry. Supply
 * offers and purchase requests sit in two fragments whose lists share the id listSupply, so each
 * list is found through its own fragment's view. The tests cover paging, keyword search, a time
 * range, opening a post and its call button, area and price filters that add up, a pull that
 * clears them, searching after the screen is recreated, and a failed later page. filter opens a
 * filter-bar popup, pickDate sets a date through the shown dialog, and waitFirst polls for a row
 * count and the first row's name.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.PullLists.failThenScrollAgain;
import static com.mobile.mall.testing.PullLists.pull;
import static com.mobile.mall.testing.PullLists.rows;
import static com.mobile.mall.testing.PullLists.scrollToEnd;
import static com.mobile.mall.testing.PullLists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.fragment.BuyFragment;
import com.mobile.mall.fragment.SupplyFragment;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Supply offers and purchase requests (11 of each seeded), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SupplyActivityTest {

    @Before
    public void backend() {
        Backend.get();
    }

    /** Opens a filter of the filter bar and returns its popup's content. */
    private static View filter(SupplyActivity a, int id) {
        // Returns the content of the latest popup, so it must run right after the click that opens
        // it.
        a.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pickDate(View pop, int id, int year, int month, int day) {
        pop.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The helper takes 1-based months, while DatePickerDialog uses 0-based ones, so a month of
        // 5 is passed as 4.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback after the positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFirst(ListView list, int count, String name) throws InterruptedException {
        // The adapter holds one more entry than the product rows, so count rows means count + 1
        // adapter entries.
        MainLooperWait.until(() -> list.getAdapter().getCount() == count + 1
                && text(list, 0, R.id.tvSupplyName).equals(name), 10000);
    }

    @Test
    public void listsFilterPageAndOpenAPost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llSupply).performClick();
        SupplyActivity a = Robolectric.buildActivity(SupplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling commits the fragment transactions so both fragments have views.
        shadowOf(Looper.getMainLooper()).idle();
        View supplyList = null, buyList = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupplyFragment) supplyList = f.getView().findViewById(R.id.listSupply);
            if (f instanceof BuyFragment) buyList = f.getView().findViewById(R.id.listSupply);
        }

        // supply offers: paged, the keyword in the title box, a time range; a row opens the post
        ListView supply = rows(supplyList, 10);
        assertEquals("明前西湖龙井", text(supply, 0, R.id.tvSupplyName));
        scrollToEnd(supply);
        rows(supplyList, 11);
        EditText box = (EditText) a.findViewById(R.id.et_search);
        box.setText("大米");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFirst(supply, 1, "东北大米");
        View time = filter(a, R.id.tvSupplyTime);
        pickDate(time, R.id.tv_sup_start_date, 2025, 5, 11);
        pickDate(time, R.id.tv_sup_end_date, 2025, 5, 31);
        time.findViewById(R.id.btn_query_date).performClick();
        waitFirst(supply, 2, "明前西湖龙井"); // the time range replaces the keyword
        shadowOf(Looper.getMainLooper()).idle();
        // The row at position 2 is passed with an id of 0.
        supply.performItemClick(supply.getChildAt(2), 2, 0);
        ReleaseMsgDetailAcitvity post = Robolectric.buildActivity(ReleaseMsgDetailAcitvity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("供应信息", ((TextView) post.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("压榨花生油", ((TextView) post.findViewById(R.id.tvReleaseMsgName)).getText().toString());
        assertEquals("1000桶", ((TextView) post.findViewById(R.id.tvReleaseMsgAmount)).getText().toString());
        post.findViewById(R.id.btnContactCustomer).performClick();
        Intent call = shadowOf(post).getNextStartedActivity();
        // The contact button is expected to start a direct call to the post's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // purchase requests: the filters add up, a pull clears them; paged
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ListView buy = rows(buyList, 10);
        View area = filter(a, R.id.tvSupplyArea);
        ((EditText) area.findViewById(R.id.id_province)).setText("上海市");
        area.findViewById(R.id.btn_confirm).performClick();
        // The area filter alone leaves two requests.
        waitFirst(buy, 2, "洗衣液");
        View price = filter(a, R.id.tvSupplyPrice);
        ((EditText) price.findViewById(R.id.et_sup_start_price)).setText("0");
        price.findViewById(R.id.btn_query_price).performClick();
        // A minimum price without a maximum is refused with a toast.
        assertEquals("请输入最高价格", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_sup_end_price)).setText("1");
        price.findViewById(R.id.btn_query_price).performClick();
        // Area and price together leave a single request, so the second filter narrows the first.
        waitFirst(buy, 1, "纸杯");
        pull(buyList);
        // Eleven entries are the first page's ten rows plus the extra entry, so the pull has
        // cleared both filters.
        MainLooperWait.until(() -> buy.getAdapter().getCount() == 11, 10000);
        assertEquals("商用电饭煲", text(buy, 0, R.id.tvSupplyName));
        scrollToEnd(buy);
        rows(buyList, 11);
    }

    @Test
    public void searchesAfterTheScreenIsRecreated() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llSupply).performClick();
        ActivityController<SupplyActivity> screen = Robolectric.buildActivity(SupplyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity and its fragments, so views are looked up again
        // afterwards.
        SupplyActivity a = screen.recreate().get(); // e.g. the device is turned
        shadowOf(Looper.getMainLooper()).idle();
        View supplyList = null;
        // The list is taken from the fragment of the recreated activity, not the first one.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupplyFragment) supplyList = f.getView().findViewById(R.id.listSupply);
        }
        ListView supply = rows(supplyList, 10);
        EditText box = (EditText) a.findViewById(R.id.et_search);
        box.setText("大米");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFirst(supply, 1, "东北大米");
    }

    @Test
    public void aFailedLaterPageOfPurchaseRequestsComesWithTheNextScroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llSupply).performClick();
        SupplyActivity a = Robolectric.buildActivity(SupplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View buyList = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) buyList = f.getView().findViewById(R.id.listSupply);
        }
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // failThenScrollAgain is given the purchase-request path; the next line expects the
        // eleventh row to arrive after that.
        failThenScrollAgain(rows(buyList, 10), "supplyfind.json");
        rows(buyList, 11);
    }
}
