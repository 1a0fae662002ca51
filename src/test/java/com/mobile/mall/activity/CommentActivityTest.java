/*
 * Exercises CommentActivity from an order awaiting review through to submission, and checks how
 * its rows keep per-item input. The first test opens the order through the order list and detail
 * screen, rates and describes two items, attaches one camera photo and one album photo, and
 * submits. It then reads back the stored evaluations and object bytes from Backend, and checks
 * that the order moved between tabs. The second test builds the activity from a hand-made order
 * and rebinds one row view to both items. The helpers pick and uploaded drive the photo menu and
 * wait for each upload.
 */
package com.mobile.mall.activity;

import static com.mobile.mall.testing.Orders.pullDown;
import static com.mobile.mall.testing.Orders.row;
import static com.mobile.mall.testing.Orders.rowByPrice;
import static com.mobile.mall.testing.Orders.statusOf;
import static com.mobile.mall.testing.Orders.tab;
import static com.mobile.mall.testing.Orders.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mobile.mall.R;
import com.mobile.mall.bean.OrderReturnOrderBean;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.MediaProvider;
import com.mobile.mall.testing.Orders;
import com.mobile.mall.utils.ImageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reviewing an order (CommentActivity): stars, text and photos per item, uploaded to OSS. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Installed before each test. The camera path uses it to turn the output Uri the activity asks
     * for into a file the test can write.
     */
    private MediaProvider media;

    @Before
    public void backend() {
        Backend.get();
        media = MediaProvider.install();
    }

    /** Taps a photo slot and picks camera (0) or album (1) in the menu; returns the picker's request. */
    static IntentForResult pick(CommentActivity comment, View slot, int choice) {
        // The menu is taken as the latest dialog, so the slot click must show it synchronously,
        // before this lookup.
        slot.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.list_view)).getChildAt(choice).performClick();
        // Returns the request that the menu choice started: its request code, and the Intent the
        // test later answers through receiveResult.
        return shadowOf(comment).getNextStartedActivityForResult();
    }

    static void uploaded(View nextSlot) throws Exception {
        // The next photo slot becomes visible only after the previous upload finishes, so its
        // visibility is the completion signal; up to 20 s is allowed.
        MainLooperWait.until(() -> nextSlot.getVisibility() == View.VISIBLE, 20000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a screen that shows both items
    public void reviewsEachItemWithStarsTextAndPhotos() throws Exception {
        OrderListAcitvity orders = Orders.open(R.id.ll_to_be_evaluatedss).get();
        ListView review = tab(orders, 4);
        View order = row(review, rowByPrice(review, "￥276.0"));
        // The order number, stripped of its label prefix, keys the stored evaluations and forms
        // the base of the image keys checked below.
        String ext = text(order, R.id.tvOrderListOrderNo).replace("订单编号：", "");
        order.findViewById(R.id.btnOrderEnter).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The detail screen's main button reads as a review button for an order awaiting review.
        assertEquals("去评价", text(detail.getWindow().getDecorView(), R.id.btn_order_sub));
        detail.findViewById(R.id.btn_order_sub).performClick();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Idling lets the comment list build its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        ListView items = (ListView) comment.findViewById(R.id.listViewComment);
        // getChildCount counts only rows laid out on screen, so this 2 depends on the tall screen
        // qualifier.
        assertEquals(2, items.getChildCount());
        View tea = items.getChildAt(0);
        ((RatingBar) tea.findViewById(R.id.rbCommentDescription)).setRating(4);
        ((EditText) tea.findViewById(R.id.tvCommentContent)).setText("茶香浓郁");
        ((EditText) items.getChildAt(1).findViewById(R.id.tvCommentContent)).setText("包装完好");

        // a photo taken with the camera
        IntentForResult camera = pick(comment, tea.findViewById(R.id.imgCommentSelect1), 0);
        assertEquals(ImageUtils.REQUEST_CODE_CAMERA, camera.requestCode);
        // The two photos differ in their last byte, so each stored object can be matched to the
        // photo it came from.
        byte[] photo1 = {(byte) 0x89, 'P', 'N', 'G', 1};
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(media.file(out).toPath(), photo1);
        // The camera result has no data Intent, so the activity must read the photo from the
        // EXTRA_OUTPUT file written just above.
        shadowOf(comment).receiveResult(camera.intent, Activity.RESULT_OK, null);
        uploaded(tea.findViewById(R.id.imgCommentSelect2));

        // the album is opened but left without a pick: nothing is uploaded
        IntentForResult album = pick(comment, tea.findViewById(R.id.imgCommentSelect2), 1);
        assertEquals(ImageUtils.REQUEST_CODE_ALBUM, album.requestCode);
        // A cancelled pick must add no photo: slot 3 stays GONE because no upload took place.
        shadowOf(comment).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tea.findViewById(R.id.imgCommentSelect3).getVisibility());

        // a picture picked from the album
        album = pick(comment, tea.findViewById(R.id.imgCommentSelect2), 1);
        byte[] photo2 = {(byte) 0x89, 'P', 'N', 'G', 2};
        File picked = File.createTempFile("album", ".png");
        Files.write(picked.toPath(), photo2);
        // The album answer carries a file Uri in the result's data, unlike the camera answer.
        shadowOf(comment).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        uploaded(tea.findViewById(R.id.imgCommentSelect3));

        ((RatingBar) comment.findViewById(R.id.rbCommentLogistics)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rbCommentService)).setRating(4);
        // After this click, the stored anonymity flag is expected to be 1.
        comment.findViewById(R.id.cbComment).performClick();
        comment.findViewById(R.id.tvCommentSubmit).performClick();
        MainLooperWait.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(comment.isFinishing());
        // A successful submit finishes both the comment screen and the detail screen that opened
        // it.
        assertTrue(detail.isFinishing());

        // One record per item, in the order the items are listed.
        List<Map<String, String>> stored = Backend.get().evaluations(ext);
        assertEquals(2, stored.size());
        Map<String, String> first = stored.get(0);
        // For the tea item, the joined fields are goods 10007, description 4, the typed text,
        // delivery 5, service 4 and anonymity 1.
        assertEquals("10007 4 茶香浓郁 5 4 1", first.get("goodsId") + " " + first.get("describeScore") + " "
                + first.get("content") + " " + first.get("deliveryScore") + " " + first.get("serviceScore") + " "
                + first.get("anonymity"));
        String[] keys = first.get("imageUrl").split(",");
        assertEquals(2, keys.length);
        // Each key is evaluation/, then the order number with a trailing dash and single digit
        // removed, then an underscore. An order number 1000000090-1 would give
        // evaluation/1000000090_, and a number without that suffix is used whole.
        assertTrue(keys[0], keys[0].startsWith("evaluation/" + ext.replaceAll("-\\d$", "") + "_"));
        // Keys follow upload order: key 0 holds the camera photo and key 1 the album photo.
        assertArrayEquals(photo1, Backend.get().ossObject("emmet-resource", keys[0]));
        assertArrayEquals(photo2, Backend.get().ossObject("emmet-resource", keys[1]));
        // The second item was never rated, so its description score is the default 5. It has no
        // photos, so imageUrl must be an empty string, because a null would join as the text null
        // and fail the comparison.
        assertEquals("10009 5 包装完好 ", stored.get(1).get("goodsId") + " " + stored.get(1).get("describeScore") + " "
                + stored.get(1).get("content") + " " + stored.get(1).get("imageUrl"));

        // the order leaves awaiting review and shows, done, among the returns
        pullDown(review);
        // After a refresh, the reviewed order must be gone from the awaiting-review tab, which
        // statusOf shows as an empty string.
        MainLooperWait.until(() -> statusOf(review, "订单编号：" + ext).isEmpty(), 10000);
        ListView returns = tab(orders, 5);
        pullDown(returns);
        // The same order must now appear on tab 5, the returns tab, with its completed-trade
        // status text.
        MainLooperWait.until(() -> statusOf(returns, "订单编号：" + ext).equals("交易成功申请退货"), 10000);
    }

    @Test
    public void aRowViewReusedForAnotherItemShowsThatItemAndKeepsEachItemsReview() throws Exception {
        // Built by hand with only an order number and two goods codes, enough for the activity to
        // list two items without going through the order screens.
        OrderReturnOrderBean.DatalistBean order = new OrderReturnOrderBean.DatalistBean();
        order.setOrderNo("1000000090");
        order.setOrderGoods(new ArrayList<>());
        for (String code : new String[] {"10007", "10009"}) {
            OrderReturnOrderBean.DatalistBean.OrderGoodsBean goods = new OrderReturnOrderBean.DatalistBean.OrderGoodsBean();
            goods.setProdCode(code);
            order.getOrderGoods().add(goods);
        }
        // as the order's detail opens it
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("dataListBean", order)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) comment.findViewById(R.id.listViewComment);
        // This view is kept and passed back below as the convertView, as a ListView does when it
        // recycles a row scrolled out of sight.
        View row = items.getChildAt(0);
        ((RatingBar) row.findViewById(R.id.rbCommentDescription)).setRating(3);
        ((EditText) row.findViewById(R.id.tvCommentContent)).setText("茶香浓郁");
        IntentForResult album = pick(comment, row.findViewById(R.id.imgCommentSelect1), 1);
        File picked = File.createTempFile("album", ".png");
        Files.write(picked.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 3});
        shadowOf(comment).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        uploaded(row.findViewById(R.id.imgCommentSelect2));

        // scrolled: the list reuses the row's view for the second item, whose review is typed there
        items.getAdapter().getView(1, row, items);
        // Rebound to item 1, the view must drop item 0's text, show the default five stars and
        // hide the second slot, since item 1 has no photo.
        assertEquals("", ((EditText) row.findViewById(R.id.tvCommentContent)).getText().toString());
        assertEquals(5, (int) ((RatingBar) row.findViewById(R.id.rbCommentDescription)).getRating());
        assertEquals(View.GONE, row.findViewById(R.id.imgCommentSelect2).getVisibility());
        ((EditText) row.findViewById(R.id.tvCommentContent)).setText("包装完好");

        // scrolled back: the first item's review is as it was
        items.getAdapter().getView(0, row, items);
        // Rebound to item 0, the view must show its text, three stars and a visible second slot
        // again, so the adapter keeps each item's review outside the row view.
        assertEquals("茶香浓郁", ((EditText) row.findViewById(R.id.tvCommentContent)).getText().toString());
        assertEquals(3, (int) ((RatingBar) row.findViewById(R.id.rbCommentDescription)).getRating());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgCommentSelect2).getVisibility());
    }
}
