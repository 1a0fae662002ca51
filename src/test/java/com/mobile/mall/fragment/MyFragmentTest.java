/*
 * Tests the my tab of MainActivity for a logged-in member. launch() starts the app as the launcher
 * would, and myTab() opens the tab and waits until the nickname from the server is shown. click()
 * returns the intent a row's click started without building that screen. Figures are compared with
 * the MallServer kept from Backend.get(), and the logout test follows the restart intent into a
 * fresh MainActivity to check the logged-out state.
 */
package com.mobile.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.activity.AboutUsActivity;
import com.mobile.mall.activity.AddressManagerActivity;
import com.mobile.mall.activity.CollectGoodsActivity;
import com.mobile.mall.activity.InvoiceManagerActivity;
import com.mobile.mall.activity.LoginActivity;
import com.mobile.mall.activity.MainActivity;
import com.mobile.mall.activity.MyIncomeActivity;
import com.mobile.mall.activity.OrderListAcitvity;
import com.mobile.mall.activity.UserInfoActivity;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.stub.MallServer;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The my tab: the member's figures, its rows, log out, about us. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Used to read a member's balance as the server holds it.
     */
    private MallServer server;

    @Before
    public void backend() {
        server = Backend.get();
    }

    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.mall");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent click(MainActivity main, View my, int id) {
        my.findViewById(id).performClick();
        // Only the intent is returned; the target screen is never built.
        return shadowOf(main).getNextStartedActivity();
    }

    /** the my tab of the app started now, once its member info has arrived */
    private static View myTab(MainActivity main, String nickname) throws InterruptedException {
        main.findViewById(R.id.ll_menu_my).performClick();
        ShadowLooper.idleMainLooper();
        View my = main.getSupportFragmentManager().findFragmentByTag("me").getView();
        // Waiting on the nickname ensures the member info has been answered before any figure is
        // read.
        MainLooperWait.until(() -> nickname.equals(text(my, R.id.tv_my_nickname)), 10000);
        return my;
    }

    @Test
    public void showsTheMemberAndOpensItsRows() throws Exception {
        Accounts.logIn("13800000002", "123456");
        MainActivity main = launch();
        View my = myTab(main, "李经理");
        // The balance is waited on separately rather than read once.
        MainLooperWait.until(() -> server.balance("13800000002").equals(text(my, R.id.tv_balance_num)), 10000);
        assertEquals(View.VISIBLE, my.findViewById(R.id.rl_my_income).getVisibility());
        // All six order rows open the same order list, and the pos extra is the row's index in
        // this array, 0 to 5.
        int[] orderRows = {R.id.ll_all_order, R.id.ll_wait_payss, R.id.ll_to_be_shippedss,
                R.id.ll_receipt_of_goodss, R.id.ll_to_be_evaluatedss, R.id.ll_return_the_productss};
        for (int pos = 0; pos < orderRows.length; pos++) {
            Intent i = click(main, my, orderRows[pos]);
            assertEquals(OrderListAcitvity.class.getName(), i.getComponent().getClassName());
            assertEquals(pos, i.getIntExtra("pos", -1));
        }
        // rows and screens are parallel: row k must open screens[k], so both arrays have to change
        // together.
        int[] rows = {R.id.rl_my_income, R.id.ll_user_information, R.id.ll_my_collection,
                R.id.ll_address_manager, R.id.ll_invoice_manager, R.id.rl_about_ourself};
        Class<?>[] screens = {MyIncomeActivity.class, UserInfoActivity.class, CollectGoodsActivity.class,
                AddressManagerActivity.class, InvoiceManagerActivity.class, AboutUsActivity.class};
        for (int k = 0; k < rows.length; k++) {
            assertEquals(screens[k].getName(), click(main, my, rows[k]).getComponent().getClassName());
        }
    }

    @Test
    public void newMemberHasNoIncomeRowAndLogsOutToHome() throws Exception {
        String phone = Accounts.newMember();
        Accounts.logIn(phone, Accounts.PASSWORD);
        MainActivity main = launch();
        // A new member has no nickname, so the tab shows the phone masked: the first three digits,
        // four stars, then everything from index 7, which for an 11-digit phone is the last four.
        View my = myTab(main, phone.substring(0, 3) + "****" + phone.substring(7));
        // For the new member the income row ends up hidden, while the member in the first test
        // sees it.
        MainLooperWait.until(() -> my.findViewById(R.id.rl_my_income).getVisibility() == View.GONE, 10000);
        // tv_jifen_num reads "0" and tv_rebate_num "0.00" for a new member.
        assertEquals("0", text(my, R.id.tv_jifen_num));
        assertEquals("0.00", text(my, R.id.tv_rebate_num));
        assertEquals(server.balance(phone), text(my, R.id.tv_balance_num));

        my.findViewById(R.id.rl_exit_login).performClick();
        // Logging out clears the login state, finishes MainActivity and starts it again with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        MainLooperWait.until(() -> !LoginManager.isLogin(), 10000);
        assertTrue(main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The restarted activity opens on the home fragment, and once logged out, the my tab
        // starts LoginActivity instead of showing member data.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        again.findViewById(R.id.ll_menu_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsOpensFromTheMyTab() throws Exception {
        Accounts.logIn("13800000001", "123456");
        MainActivity main = launch();
        View my = myTab(main, "小明");
        Intent intent = click(main, my, R.id.rl_about_ourself);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title_content)).getText().toString());
        // The about screen shows its title and hides ll_base_menu.
        assertEquals(View.GONE, about.findViewById(R.id.ll_base_menu).getVisibility());
    }
}
