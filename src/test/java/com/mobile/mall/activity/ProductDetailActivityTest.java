/*
 * Robolectric tests that drive the product detail screen, opened from the home screen's first
 * rush-buy slot or directly with a goods id. They check the product's name, prices, banner,
 * picture and parameter tabs, model switching, quantity entry, favourites, cart badge and buy-now
 * intent, and they check that each action opens the login screen when no one is logged in.
 * Asynchronous loads are awaited with MainLooperWait.until, which polls a condition with a 10000
 * limit. popup() and pickModel read the application's latest popup window, so they only see the
 * intended popup after the click that shows it.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.mobile.mall.R;
import com.mobile.mall.bean.SerializableMap;
import com.mobile.mall.fragment.ProductDetailConfFragment;
import com.mobile.mall.fragment.ProductDetailPicFragment;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.view.BannerView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * Runs before every test in the class, so Backend.get() is called before any activity is
     * built.
     */
    @Before
    public void backend() {
        Backend.get();
    }

    /** Opens the home screen's first rush-buy (goods 10002, 5L of a series with a 3L model). */
    private static ProductDetailActivity openFromHome() throws InterruptedException {
        // setup() takes the home activity through create, start and resume before its views are
        // searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View slot = main.findViewById(R.id.rl_home_qiugou1);
        // The click is repeated on every poll until the home screen has queued an activity start,
        // so a click made before the slot reacts does not fail the test.
        MainLooperWait.until(() -> {
            slot.performClick();
            // peek leaves the queued intent in place so that getNextStartedActivity below can
            // consume it and hand it to the detail activity.
            return shadowOf(main).peekNextStartedActivity() != null;
        }, 10000);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-empty product name is taken as the sign that the goods data has arrived and been
        // bound to the views.
        MainLooperWait.until(() -> text(detail, R.id.tv_product_name).length() > 0, 10000);
        return detail;
    }

    /**
     * Reads a TextView's current text by id; every field asserted in this class goes through it.
     */
    private static String text(ProductDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever popup was shown last on the application, so it returns a stale popup if the
     * expected one has not opened yet.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the model at the given position in the model popup. */
    private static void pickModel(int position) {
        // Flushes the main looper so the popup's grid has created child views;
        // getChildAt(position) would otherwise have nothing to click.
        shadowOf(Looper.getMainLooper()).idle();
        GridView models = (GridView) popup().findViewById(R.id.grid_product_recommend);
        // The position is passed as both the adapter position and the row id.
        models.performItemClick(models.getChildAt(position), position, position);
    }

    /**
     * Depth-first search of the view tree that returns the first BadgeView it meets, or null when
     * the tree has none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        // The instanceof test in the loop condition keeps a leaf view out of the loop, so a
        // non-badge leaf falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView badge = badge(((ViewGroup) view).getChildAt(i));
            if (badge != null) {
                return badge;
            }
        }
        return null;
    }

    @Test
    public void showsTheProductItsTabsModelsAndQuantity() throws Exception {
        ProductDetailActivity detail = openFromHome();
        assertEquals("美厨智能电饭煲", text(detail, R.id.tv_product_name));
        assertEquals("￥219.00", text(detail, R.id.tv_product_emmet));
        assertEquals("市场价：329.0", text(detail, R.id.tv_product_normal));
        assertEquals("送24积分", text(detail, R.id.tv_product_integral));
        assertTrue(text(detail, R.id.tv_product_salenum).startsWith("已售"));
        assertEquals("10002", text(detail, R.id.tv_product_numbering));
        assertEquals("美厨", text(detail, R.id.tv_product_brand));
        assertEquals("限量特卖", text(detail, R.id.tvHuodong));
        BannerView banner = (BannerView) detail.findViewById(R.id.bannerview_product_detail);
        // The banner's first child is its ViewPager, and its adapter is expected to hold two
        // pictures for this goods.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Idling commits the pending fragment transactions before the picture fragment's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag(ProductDetailPicFragment.class.getName()).isVisible());
        // the goods' detail picture and the fixed second picture both load from the stand-in
        MainLooperWait.until(() -> ((ImageView) detail.findViewById(R.id.img_pic)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) detail.findViewById(R.id.img_pic2)).getDrawable() instanceof BitmapDrawable, 10000);
        // This tab switches to the parameter fragment, which is then found by its class name used
        // as the tag.
        detail.findViewById(R.id.tv_feed_main_title_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProductDetailConfFragment conf = (ProductDetailConfFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(ProductDetailConfFragment.class.getName());
        ListView params = (ListView) conf.getView().findViewById(R.id.goods_listview);
        // Goods 10002 shows three parameter rows.
        assertEquals(3, params.getAdapter().getCount());

        // another model: its prices and parameters
        detail.findViewById(R.id.ll_model).performClick();
        // Position 0 is the 3L model, which is goods 10001, as the wait and the assertions below
        // confirm.
        pickModel(0);
        MainLooperWait.until(() -> text(detail, R.id.tv_product_numbering).equals("10001"), 10000);
        assertEquals("3L", text(detail, R.id.tvProductDetailModel));
        assertEquals("￥179.00", text(detail, R.id.tv_product_emmet));
        // The row is read from the adapter captured before the switch, so the test expects the
        // existing parameter list to show the new model's values.
        View power = params.getAdapter().getView(2, null, params);
        assertEquals("600W", ((TextView) power.findViewById(R.id.tv_conf_right)).getText().toString());

        // Starting from 1, two adds and one reduce give 1 + 1 + 1 - 1 = 2.
        detail.findViewById(R.id.tv_add).performClick();
        detail.findViewById(R.id.tv_add).performClick();
        detail.findViewById(R.id.tv_reduce).performClick();
        assertEquals("2", text(detail, R.id.et_num));
        // Tapping the quantity field opens a popup for typed entry: 0 is refused below 1, the
        // eleven-digit value is refused as too large, and 12 is accepted and copied back into
        // et_num.
        detail.findViewById(R.id.et_num).performClick();
        ((EditText) popup().findViewById(R.id.et_product_num)).setText("0");
        popup().findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.et_product_num)).setText("99999999999");
        popup().findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("数量过大", ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.et_product_num)).setText("12");
        popup().findViewById(R.id.btn_confirm_num).performClick();
        assertEquals("12", text(detail, R.id.et_num));
    }

    @Test
    public void loggedInAddsToFavouritesAndCartAndBuysNow() throws Exception {
        // A newly created member is logged in, so the badge starting as GONE means the cart is
        // empty.
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        ProductDetailActivity detail = openFromHome();
        // The badge is found by searching from the decor view.
        BadgeView badge = badge(detail.getWindow().getDecorView());
        assertEquals(View.GONE, badge.getVisibility());

        // For a logged-in member the star opens the model popup, and picking a model completes the
        // favourite.
        detail.findViewById(R.id.img_star).performClick();
        pickModel(1);
        MainLooperWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The shadow records the resource id the background was created from, which shows the star
        // switched to its pressed drawable.
        assertEquals(R.drawable.icon_product_star_press,
                shadowOf(detail.findViewById(R.id.img_star).getBackground()).getCreatedFromResId());
        // A second tap on the same goods is expected to give the already-favourited toast.
        detail.findViewById(R.id.img_star).performClick();
        MainLooperWait.until(() -> "该商品已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Adding to the cart raises the badge from hidden to a visible 1.
        detail.findViewById(R.id.tv_cart_buy_or_del1).performClick();
        MainLooperWait.until(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_model).performClick();
        pickModel(0);
        // Adding the other model raises the badge to 2, so each model counts as a separate cart
        // line.
        detail.findViewById(R.id.tv_cart_buy_or_del1).performClick();
        MainLooperWait.until(() -> "2".equals(badge.getText().toString()), 10000);

        // One add takes the quantity from 1 to 2; buy now then sends the chosen model and a map of
        // goods id 10001 to quantity 2 to OrderDetailActivity.
        detail.findViewById(R.id.tv_add).performClick();
        detail.findViewById(R.id.tv_cart_buy_or_del).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("isCome"));
        assertEquals("3L", buy.getStringExtra("mModel"));
        assertEquals(Collections.singletonMap("10001", 2), ((SerializableMap) buy.getSerializableExtra("goodsMap")).getMap());
    }

    @Test
    public void loggedOutFavouriteCartAndBuyOpenTheLogin() throws Exception {
        ProductDetailActivity detail = openFromHome();
        // getNextStartedActivity consumes each intent, so every pass sees only the intent started
        // by its own click.
        for (int action : new int[] {R.id.img_star, R.id.tv_cart_buy_or_del1, R.id.tv_cart_buy_or_del}) {
            detail.findViewById(action).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
    /**
     * Each call taps the parameter tab again and looks the fragment up anew, so after a recreate
     * it returns the new activity's list.
     */
    private static ListView parameters(ProductDetailActivity detail) {
        detail.findViewById(R.id.tv_feed_main_title_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) detail.getSupportFragmentManager().findFragmentByTag(ProductDetailConfFragment.class.getName())
                .getView().findViewById(R.id.goods_listview);
    }

    @Test
    public void anotherModelsParametersAllShowAndTurningTheScreenKeepsTheTabs() throws Exception {
        // The screen is opened without the home screen, using only the goodsId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("goodsId", "10002");
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        MainLooperWait.until(() -> text(controller.get(), R.id.tv_product_name).length() > 0, 10000);
        ListView params = parameters(controller.get());
        // The list's height is set to fit its rows, so the height is recorded here for comparison
        // after a model with more rows is picked.
        int height = params.getLayoutParams().height;
        // the 3L model has a fourth parameter: the list grows to hold it
        controller.get().findViewById(R.id.ll_model).performClick();
        pickModel(0);
        // The 3L model has four parameter rows against three for goods 10002.
        MainLooperWait.until(() -> params.getAdapter().getCount() == 4, 10000);
        assertTrue(params.getLayoutParams().height > height);

        // recreate() destroys and rebuilds the activity through the same controller, as a
        // configuration change does.
        controller.recreate();
        ProductDetailActivity detail = controller.get();
        MainLooperWait.until(() -> text(detail, R.id.tv_product_name).length() > 0
                && ((ImageView) detail.findViewById(R.id.img_pic)).getDrawable() instanceof BitmapDrawable, 10000);
        // the picture tab shows alone; another model's parameters reach the restored parameter tab
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag(ProductDetailConfFragment.class.getName()).isHidden());
        // The restored parameter tab again shows the three rows of goods 10002.
        assertEquals(3, parameters(detail).getAdapter().getCount());
        detail.findViewById(R.id.ll_model).performClick();
        pickModel(0);
        // parameters() runs inside the poll, so the tab is tapped and the fragment looked up again
        // on every check.
        MainLooperWait.until(() -> parameters(detail).getAdapter().getCount() == 4, 10000);
    }
}
