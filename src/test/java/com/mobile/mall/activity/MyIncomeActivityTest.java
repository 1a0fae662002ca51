/*
 * Robolectric tests that drive the income screen as the seeded member would reach it. openIncome
 * logs in, opens the main screen's my tab, waits for the profile to load and follows the income
 * entry into MyIncomeActivity. The tests then wait on the main looper for server-backed text. They
 * check the paged income, withdrawal and customer lists, whose first page is ten rows and which
 * grow when scrolled to the end. One test submits a withdrawal and expects the lower available
 * income and the new row on the withdrawals tab after a pull. Every test first calls
 * Backend.get().
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.PullLists.failThenScrollAgain;
import static com.mobile.mall.testing.PullLists.pull;
import static com.mobile.mall.testing.PullLists.rows;
import static com.mobile.mall.testing.PullLists.scrollToEnd;
import static com.mobile.mall.testing.PullLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.view.PagerChangeTabStrip;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Income and withdrawals of the seeded member 13800009001 (12 income records, 11 withdrawals, 11 customers). */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {
    /**
     * The account whose seeded records fix every expected count and amount below.
     */
    private static final String MEMBER = "13800009001";

    @Before
    public void backend() {
        Backend.get();
    }

    /** Logs in, opens the my tab and its income entry (shown for member types other than 1). */
    private static MyIncomeActivity openIncome() throws Exception {
        Accounts.logIn(MEMBER, Accounts.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the nickname means the profile reply has arrived, so the entry's visibility
        // is checked against the loaded member rather than the initial layout.
        MainLooperWait.until(() -> "钱经理".equals(((TextView) main.findViewById(R.id.tv_my_nickname)).getText().toString()), 10000);
        View entry = main.findViewById(R.id.rl_my_income);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // Robolectric only records the started intent, so the income screen is built from it by
        // hand.
        return Robolectric.buildActivity(MyIncomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void incomeShowsTotalsAndThreePagedTabs() throws Exception {
        MyIncomeActivity a = openIncome();
        TextView total = (TextView) a.findViewById(R.id.tv_income_total);
        MainLooperWait.until(() -> "144.00".equals(total.getText().toString()), 10000);

        // Ten of the 12 income records come on the first page; scrolling to the end must bring in
        // the remaining two.
        ListView income = rows(a.findViewById(R.id.listIncome), 10);
        assertEquals(11, income.getAdapter().getCount());
        assertEquals("订单编号:20250212900012", text(income, 0, R.id.tvProductNo1));
        assertEquals("可获得收益:12.00", text(income, 0, R.id.tvProductNo3));
        assertEquals("已获得", text(income, 0, R.id.tvProductNo5));
        scrollToEnd(income);
        rows(a.findViewById(R.id.listIncome), 12);

        // Withdrawals page the same way: ten rows, then the eleventh after a scroll.
        ListView withdrawals = rows(a.findViewById(R.id.listWithDraw), 10);
        scrollToEnd(withdrawals);
        rows(a.findViewById(R.id.listWithDraw), 11);

        LinearLayout tabs = ((PagerChangeTabStrip) a.findViewById(R.id.income_tabs)).getTabsContainer();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The customers list only loads once its tab is selected and the looper has run.
        ListView customers = rows(a.findViewById(R.id.listBindCus), 10);
        assertEquals("会员类型:终端商VB", text(customers, 0, R.id.tvProductNo3));
        scrollToEnd(customers);
        rows(a.findViewById(R.id.listBindCus), 11);
        // the customer count shows in the title once the pager has scrolled to that tab
        tabs.getChildAt(2).performClick();
        // The idle second and the explicit computeScroll let the pager finish its smooth scroll,
        // which is what updates the tab title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.viewPager_income).computeScroll();
        assertEquals("绑定客户(11)", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    @Test
    public void withdrawalApplicationShowsInTheWithdrawalsTab() throws Exception {
        MyIncomeActivity income = openIncome();
        TextView available = (TextView) income.findViewById(R.id.tv_available_income);
        // 0.00 is the value before the reply, so any other text means the available income has
        // loaded.
        MainLooperWait.until(() -> !"0.00".equals(available.getText().toString()), 10000);
        BigDecimal before = new BigDecimal(available.getText().toString());
        ListView withdrawals = rows(income.findViewById(R.id.listWithDraw), 10);
        ((View) income.findViewById(R.id.listWithDraw).getParent()).findViewById(R.id.btn_withdraw_apply).performClick();
        WithDrawApplyActivity a = Robolectric.buildActivity(WithDrawApplyActivity.class,
                shadowOf(income).getNextStartedActivity()).setup().get();
        String applyNo = ((EditText) a.findViewById(R.id.et_tx_applyno)).getText().toString();
        // The application number is twelve digits, and its first eight are the date.
        assertTrue(applyNo, applyNo.matches("\\d{12}"));
        assertEquals(before.toString(), ((EditText) a.findViewById(R.id.et_tx_income)).getText().toString());
        // Turns an application number that begins yyyyMMdd into yyyy-MM-dd, the form the date
        // field must show.
        assertEquals(applyNo.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)\\d{4}", "$1-$2-$3"),
                ((EditText) a.findViewById(R.id.et_tx_applydate)).getText().toString());

        a.findViewById(R.id.btnSubmitApply).performClick();
        // A submit with the bank account still empty is rejected with a toast and does not finish
        // the screen.
        assertEquals("银行账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_bank_account)).setText("6222000000000009001");
        ((EditText) a.findViewById(R.id.et_tx_hname)).setText("钱九");
        ((EditText) a.findViewById(R.id.et_open_bank)).setText("示例银行杭州分行");
        ((EditText) a.findViewById(R.id.et_apply_money)).setText("10.00");
        ((EditText) a.findViewById(R.id.et_open_company)).setText("杭州钱九商贸有限公司");
        a.findViewById(R.id.btnSubmitApply).performClick();
        // The screen finishes only after the server accepts the application.
        MainLooperWait.until(a::isFinishing, 10000);
        assertEquals("提现申请成功!", ShadowToast.getTextOfLatestToast());
        // The BigDecimal difference keeps two decimals, so for example 40.00 becomes "30.00",
        // matching the label's text exactly.
        MainLooperWait.until(() -> before.subtract(BigDecimal.TEN).toString().equals(available.getText().toString()), 10000);

        // A pull reloads the first page, where the new application must be the top row, still
        // unreviewed.
        pull(income.findViewById(R.id.listWithDraw));
        MainLooperWait.until(() -> text(withdrawals, 0, R.id.tvProductNo1).equals("申请编号:" + applyNo), 10000);
        assertEquals("未审核", text(withdrawals, 0, R.id.tvProductNo5));
    }

    @Test
    public void aFailedLaterPageComesWithTheNextScroll() throws Exception {
        MyIncomeActivity a = openIncome();
        // The request for that endpoint's later page fails once; a further scroll must fetch it,
        // so all 12 rows appear.
        failThenScrollAgain(rows(a.findViewById(R.id.listIncome), 10), "account/getSplitList.json");
        rows(a.findViewById(R.id.listIncome), 12);

        ((PagerChangeTabStrip) a.findViewById(R.id.income_tabs)).getTabsContainer().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The customers list must recover the same way from a failed second page.
        failThenScrollAgain(rows(a.findViewById(R.id.listBindCus), 10), "member/developList.json");
        rows(a.findViewById(R.id.listBindCus), 11);
    }
}
