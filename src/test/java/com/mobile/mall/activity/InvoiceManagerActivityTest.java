/*
 * Covers the invoice manager for a new member: the general and special invoice lists reached from
 * the my tab, adding, editing and deleting entries, and choosing one when an order asks for an
 * invoice. Tab fragments are looked up by tag after the main looper is idled, and rows are read
 * only after a forced layout. Adding and editing happen on other activities. Afterwards, back
 * pauses and resumes the manager so its tabs reload, then waits for a new adapter holding the
 * expected number of rows. Certificate photos go through a menu dialog and are answered as a
 * camera or gallery would answer; their bytes are then compared with the stored objects.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.bean.UserInvoice;
import com.mobile.mall.fragment.MyFragment;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.MediaProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invoices: the general and special lists from the my tab, adding, editing, picking one for checkout. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceManagerActivityTest {
    /**
     * The five certificate images of a special invoice, in the order addSpecial fills them and in
     * the order their stored keys are compared. Index 1 is the one replaced in the edit test.
     */
    private static final int[] CERTIFICATES = {R.id.tv_ordinary_vat_payer, R.id.tv_business_license,
            R.id.tv_tax_registration_certificate, R.id.tv_opening_accounts_permits, R.id.tv_organization_certificate};
    /**
     * Installed before each test. It maps the camera's output Uri to a file, and turns a picked
     * file into a content Uri.
     */
    private MediaProvider media;

    @Before
    public void member() throws Exception {
        Backend.get();
        media = MediaProvider.install();
        // The row counts in every test assume this member starts with no invoices.
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
    }

    /** MainActivity, my tab, "发票管理". */
    private static ActivityController<InvoiceManagerActivity> openFromMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        // The my tab must finish switching before MyFragment, tagged me, can be found.
        shadowOf(Looper.getMainLooper()).idle();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("me");
        my.getView().findViewById(R.id.ll_invoice_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns the controller rather than the activity, so back can later pause and resume the
        // manager.
        return Robolectric.buildActivity(InvoiceManagerActivity.class, next).setup();
    }

    private static Fragment tab(FragmentActivity a, String tag) {
        // Idling first commits pending fragment transactions, such as a tab switch, so the tag
        // lookup sees the current fragment; the lookup returns null when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.invoice_list);
    }

    private static int count(Fragment tab) {
        // Gives zero until the first load sets an adapter, so waits can poll it from the start.
        return list(tab).getAdapter() == null ? 0 : list(tab).getAdapter().getCount();
    }

    private static View row(Fragment tab, int i) {
        ListView list = list(tab);
        // An unattached ListView has no children until it is measured and laid out. At 480 by 4000
        // px there is room for every row these tests add, so getChildAt(i) finds a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View form, int id, String s) {
        ((EditText) form.findViewById(id)).setText(s);
    }

    /** Back on the manager from another screen: its tabs reload on resume; waits for the new list of n rows. */
    private static void back(ActivityController<InvoiceManagerActivity> c, String tag, int n) throws Exception {
        // Keeping the adapter shown before the resume makes the wait accept only a reloaded list,
        // not the old one that may already hold n rows.
        Object shown = list(tab(c.get(), tag)).getAdapter();
        c.pause().resume();
        MainLooperWait.until(() -> list(tab(c.get(), tag)).getAdapter() != shown && count(tab(c.get(), tag)) == n, 10000);
    }

    private static File png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Every pixel of the 8 by 8 image gets the same colour.
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        File f = Files.createTempFile("cert", ".png").toFile();
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Taps a certificate image, picks 拍照 or 从相册选择 in the menu, answers as the camera (writes the
     * photo to the file it asked for) or the gallery (a content Uri) would, and waits for the upload.
     */
    private void photo(Activity host, View image, boolean camera, File png) throws Exception {
        // Counting toasts, rather than reading the latest text, stops an earlier upload's success
        // toast from ending the wait too soon.
        int toasts = ShadowToast.shownToastCount();
        image.performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Menu entries are matched by their text rather than their position.
            if (text(items.getChildAt(i), R.id.tv_menu).equals(camera ? "拍照" : "从相册选择")) items.getChildAt(i).performClick();
        }
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        Intent result = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera answer is the photo copied into the file named by EXTRA_OUTPUT, with no
            // data Intent; REPLACE_EXISTING lets the copy succeed if that file already exists.
            Files.copy(png.toPath(), media.file(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            // The gallery answer is a content Uri from MediaProvider, carried as the result's
            // data.
            result = new Intent().setData(media.add(png));
        }
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // Waits up to 20 s for a new toast, which must report a successful upload.
        MainLooperWait.until(() -> ShadowToast.shownToastCount() > toasts, 20000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** "新增" on the general tab, a title in AddGeneralInvoiceFragment, save; back on the list with n rows. */
    private static void addGeneral(ActivityController<InvoiceManagerActivity> c, String title, int n) throws Exception {
        tab(c.get(), "general_invoice").getView().findViewById(R.id.add_new_general_invoice).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        // The add screen takes the form to show from this extra.
        assertEquals("AddGeneral", next.getStringExtra("addInvoiceFlag"));
        InvoiceAddNewActivity add = Robolectric.buildActivity(InvoiceAddNewActivity.class, next).setup().get();
        View form = tab(add, "add_general_invoice").getView();
        form.findViewById(R.id.btn_save_general_invoice).performClick();
        // Saving with an empty title is refused with a toast, and the screen stays open.
        assertEquals("普通发票抬头不能为空值", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_invoice_title, title);
        form.findViewById(R.id.btn_save_general_invoice).performClick();
        MainLooperWait.until(add::isFinishing, 10000);
        // n is the row count expected after this add: 1 for the first title, 2 for the second.
        back(c, "general_invoice", n);
    }

    /** "新增" on the special tab, the six fields and five photos (camera and album in turn), save. */
    private File[] addSpecial(ActivityController<InvoiceManagerActivity> c, String company) throws Exception {
        // Switches to the special tab first, since the general tab may be the one shown.
        c.get().findViewById(R.id.ll_menu_special_invoice).performClick();
        tab(c.get(), "special_invoice").getView().findViewById(R.id.add_new_special_invoice).performClick();
        InvoiceAddNewActivity add = Robolectric.buildActivity(InvoiceAddNewActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        View form = tab(add, "add_special_invoice").getView();
        type(form, R.id.et_iunit_name, company);
        type(form, R.id.et_taxpayer_identity_number, "91330106MA2B000001");
        type(form, R.id.et_register_address, "杭州市西湖区文三路1号");
        type(form, R.id.et_register_phone, "0571-88880001");
        type(form, R.id.et_opening_bank_name, "工商银行文三路支行");
        type(form, R.id.et_opening_bank_account, "1202000009000000001");
        File[] photos = new File[5];
        for (int i = 0; i < 5; i++) {
            // Before the fifth photo only four certificates are uploaded, so saving must be
            // refused with the organisation certificate toast.
            if (i == 4) {
                form.findViewById(R.id.btn_save_valueadd_invoice).performClick();
                assertEquals("组织机构证没上传", ShadowToast.getTextOfLatestToast());
            }
            // Each photo gets its own colour: 0x102030 times (i + 1) gives 0x102030 for i = 0 up
            // to 0x50A0F0 for i = 4, all within 24 bits.
            photos[i] = png(0x102030 * (i + 1));
            // Even indexes use the camera and odd ones the album: 0, 2 and 4 take photos, 1 and 3
            // pick them.
            photo(add, form.findViewById(CERTIFICATES[i]), i % 2 == 0, photos[i]);
        }
        form.findViewById(R.id.btn_save_valueadd_invoice).performClick();
        MainLooperWait.until(add::isFinishing, 10000);
        // Returned in CERTIFICATES order, for comparison with the stored certificate keys.
        return photos;
    }

    private static String[] certificates(Fragment special, int i) {
        // The stored keys are one comma-separated string, and after the split their order matches
        // CERTIFICATES.
        return ((UserInvoice.AppreciationInvoiceListBean) list(special).getAdapter().getItem(i)).getCertificateInfo().split(",");
    }

    @Test
    public void listsDeletesAndPicksInvoices() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        addGeneral(c, "示例公司甲", 1);
        addGeneral(c, "示例公司乙", 2);
        Fragment general = tab(c.get(), "general_invoice");
        // Rows follow the order of adding, so the second title is row 1.
        assertEquals("示例公司乙", text(row(general, 1), R.id.tv_invoiceTitleDec));
        // Deletes the first title. The list must shrink in place, and still show one row after a
        // reload.
        row(general, 0).findViewById(R.id.tv_delete_address).performClick();
        MainLooperWait.until(() -> count(general) == 1, 10000);
        back(c, "general_invoice", 1);
        assertEquals("示例公司乙", text(row(general, 0), R.id.tv_invoiceTitleDec));
        c.get().findViewById(R.id.ll_menu_special_invoice).performClick();
        // Switching tabs shows the special fragment and hides the general one rather than removing
        // it.
        assertTrue(tab(c.get(), "special_invoice").isVisible());
        assertTrue(general.isHidden());

        // as OrderDetailActivity opens it to choose the order's invoice
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), InvoiceManagerActivity.class)
                .putExtra("order_to_invoice", "1");
        // With order_to_invoice set, tapping a row returns that invoice to the caller.
        InvoiceManagerActivity picker = Robolectric.buildActivity(InvoiceManagerActivity.class, pick).setup().get();
        Fragment choices = tab(picker, "general_invoice");
        MainLooperWait.until(() -> count(choices) == 1, 10000);
        list(choices).performItemClick(row(choices, 0), 0, 0);
        assertTrue(picker.isFinishing());
        // The result code is 1, with the title and a positive numeric id as string extras.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("示例公司乙", shadowOf(picker).getResultIntent().getStringExtra("invoiceTitle"));
        assertTrue(Long.parseLong(shadowOf(picker).getResultIntent().getStringExtra("invoiceId")) > 0);
    }

    @Test
    public void twoQuickDeletesLeaveNeitherInvoiceShown() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        addGeneral(c, "示例公司丙", 1);
        addGeneral(c, "示例公司丁", 2);
        Fragment general = tab(c.get(), "general_invoice");
        // the loading dialog let go with a touch outside: the second delete goes before the first one's reply
        row(general, 0).findViewById(R.id.tv_delete_address).performClick();
        // The second delete is tapped before the first one's reply arrives, and both rows must
        // still end up gone.
        row(general, 1).findViewById(R.id.tv_delete_address).performClick();
        MainLooperWait.until(() -> count(general) == 0, 10000);
    }

    @Test
    public void aSpecialInvoiceDeletedElsewhereLeavesTheListOnResume() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        addSpecial(c, "温州示例电器有限公司");
        back(c, "special_invoice", 1);
        // the member deletes it on another device (here a second manager screen)
        InvoiceManagerActivity other = Robolectric.buildActivity(InvoiceManagerActivity.class).setup().get();
        // A second manager, built with no extras, deletes the invoice from its own special tab.
        other.findViewById(R.id.ll_menu_special_invoice).performClick();
        Fragment there = tab(other, "special_invoice");
        MainLooperWait.until(() -> count(there) == 1, 10000);
        row(there, 0).findViewById(R.id.tv_delete_address).performClick();
        MainLooperWait.until(() -> count(there) == 0, 10000);
        // back on the first screen, its reload comes back empty: no row is left to tap
        back(c, "special_invoice", 0);
    }

    @Test
    public void addsGeneralInvoices() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        addGeneral(c, "示例商贸有限公司", 1);
        assertEquals("示例商贸有限公司", text(row(tab(c.get(), "general_invoice"), 0), R.id.tv_invoiceTitleDec));

        // GeneralInvoiceActivity (no starter in the app) saves a title and opens the general list
        GeneralInvoiceActivity general = Robolectric.buildActivity(GeneralInvoiceActivity.class).setup().get();
        ((EditText) general.findViewById(R.id.et_invoice_title)).setText("示例物流有限公司");
        general.findViewById(R.id.btn_save_general_invoice).performClick();
        MainLooperWait.until(general::isFinishing, 10000);
        // After saving, GeneralInvoiceActivity starts the manager with invoiceFlag set to
        // general_invoice.
        Intent next = shadowOf(general).getNextStartedActivity();
        assertEquals("general_invoice", next.getStringExtra("invoiceFlag"));
        InvoiceManagerActivity list = Robolectric.buildActivity(InvoiceManagerActivity.class, next).setup().get();
        Fragment tab = tab(list, "general_invoice");
        // The new manager lists both titles, with the one just saved at row 1.
        MainLooperWait.until(() -> count(tab) == 2, 10000);
        assertEquals("示例物流有限公司", text(row(tab, 1), R.id.tv_invoiceTitleDec));
    }

    @Test
    public void addsASpecialInvoiceWithFiveUploadedCertificates() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        File[] photos = addSpecial(c, "杭州示例科技有限公司");
        back(c, "special_invoice", 1);
        Fragment special = tab(c.get(), "special_invoice");
        assertEquals("杭州示例科技有限公司", text(row(special, 0), R.id.tv_unitNameDec));
        assertEquals("91330106MA2B000001", text(row(special, 0), R.id.tv_nashuirenNoDec));
        String[] keys = certificates(special, 0);
        assertEquals(5, keys.length);
        for (int i = 0; i < 5; i++) {
            // Each stored object must hold exactly the bytes of the photo uploaded for that
            // certificate.
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), Backend.get().ossObject("sample-bucket", keys[i]));
        }
        row(special, 0).findViewById(R.id.tv_delete_address).performClick();
        // Deleting from the special tab empties the list without a reload.
        MainLooperWait.until(() -> count(special) == 0, 10000);
    }

    @Test
    public void editsGeneralAndSpecialInvoices() throws Exception {
        ActivityController<InvoiceManagerActivity> c = openFromMyTab();
        addGeneral(c, "旧抬头公司", 1);
        Fragment general = tab(c.get(), "general_invoice");
        row(general, 0).findViewById(R.id.tv_edit_address).performClick();
        UpdateGenInvActivity gen = Robolectric.buildActivity(UpdateGenInvActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The edit screen opens with the saved title already filled in.
        assertEquals("旧抬头公司", ((EditText) gen.findViewById(R.id.et_invoice_title)).getText().toString());
        ((EditText) gen.findViewById(R.id.et_invoice_title)).setText("");
        gen.findViewById(R.id.btn_save_general_invoice).performClick();
        // A cleared title is refused with a toast, and the screen stays open.
        assertEquals("发票抬头不能为空值", ShadowToast.getTextOfLatestToast());
        ((EditText) gen.findViewById(R.id.et_invoice_title)).setText("新抬头公司");
        gen.findViewById(R.id.btn_save_general_invoice).performClick();
        MainLooperWait.until(gen::isFinishing, 10000);
        back(c, "general_invoice", 1);
        assertEquals("新抬头公司", text(row(general, 0), R.id.tv_invoiceTitleDec));

        addSpecial(c, "宁波示例制造有限公司");
        back(c, "special_invoice", 1);
        Fragment special = tab(c.get(), "special_invoice");
        String[] before = certificates(special, 0);
        row(special, 0).findViewById(R.id.tv_edit_address).performClick();
        UpdateSpeInvActivity spe = Robolectric.buildActivity(UpdateSpeInvActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The fields of the special edit form are found from the activity's content root.
        View form = spe.findViewById(android.R.id.content);
        assertEquals("宁波示例制造有限公司", ((EditText) form.findViewById(R.id.et_iunit_name)).getText().toString());
        type(form, R.id.et_opening_bank_name, "");
        form.findViewById(R.id.btn_save_valueadd_invoice).performClick();
        // Clearing the bank name makes the save fail with a toast naming that field.
        assertEquals("开户行名称不能为空值", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_opening_bank_name, "建设银行鄞州支行");
        File license = png(0x336699);
        // Only the business licence is replaced, through the album path.
        photo(spe, form.findViewById(CERTIFICATES[1]), false, license);
        form.findViewById(R.id.btn_save_valueadd_invoice).performClick();
        MainLooperWait.until(spe::isFinishing, 10000);

        back(c, "special_invoice", 1);
        String[] after = certificates(special, 0);
        assertEquals("建设银行鄞州支行",
                ((UserInvoice.AppreciationInvoiceListBean) list(special).getAdapter().getItem(0)).getBankName());
        // The untouched certificate keeps its key. The replaced one gets a new key, whose object
        // holds the new image's bytes.
        assertEquals(before[0], after[0]);
        assertFalse(before[1].equals(after[1]));
        assertArrayEquals(Files.readAllBytes(license.toPath()), Backend.get().ossObject("sample-bucket", after[1]));
    }
}
