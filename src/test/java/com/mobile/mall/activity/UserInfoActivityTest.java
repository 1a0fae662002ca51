/*
 * Drives the profile screen end to end through Robolectric. Each test logs in a fresh member in
 * member() and reaches UserInfoActivity from the launcher's MainActivity through openUserInfo().
 * From there next() follows the intents that clicks start into the edit, password or login
 * screens. Form feedback is checked through toasts by clickFor(), and saved state is read back
 * from LoginManager's local info or from the MallServer that Backend.get() returns. changeAvatar()
 * delivers the camera or album result and then the crop result by hand, since Robolectric only
 * records those started intents, and it compares the stored object byte for byte.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.stub.MallServer;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;
import com.mobile.mall.testing.MediaProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile (UserInfoActivity): editing it, the avatar, the password. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Kept so changeAvatar can fetch the uploaded object from the server by its key.
     */
    private MallServer server;
    /**
     * The new member's phone, shown on the profile and reused as the login name after the password
     * changes.
     */
    private String phone;
    /**
     * Installed before each test; changeAvatar resolves the camera's output URI to a file through
     * it.
     */
    private MediaProvider media;

    @Before
    public void member() throws Exception {
        server = Backend.get();
        media = MediaProvider.install();
        phone = Accounts.newMember();
        // Logged in before any activity is built, so the my tab's user info row leads to the
        // profile.
        Accounts.logIn(phone, Accounts.PASSWORD);
    }

    /** MainActivity, my tab, the user info row */
    private static ActivityController<UserInfoActivity> openUserInfo() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.mall");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.findViewById(R.id.ll_menu_my).performClick();
        // Runs the pending tab switch so the fragment tagged "me" exists and has a view before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("me").getView()
                .findViewById(R.id.ll_user_information).performClick();
        // The profile is built from the intent the row click started, so it gets whatever extras
        // MainActivity put in it.
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click opened a different screen, before trying to build it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickFor(Activity a, int id, String toast) throws InterruptedException {
        // Cleared first so that a toast with the same text left by an earlier click cannot satisfy
        // the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // A toast may come only after a server reply, so this waits, with a limit of 10000, until
        // the expected text is the latest toast.
        MainLooperWait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static int backgroundRes(Activity a, int id) {
        // The checkbox images are view backgrounds, so the resource id the drawable was created
        // from tells which state is drawn.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void editsTheProfileAndSeesItOnReturn() throws Exception {
        ActivityController<UserInfoActivity> info = openUserInfo();
        UserInfoActivity user = info.get();
        assertEquals(phone, text(user, R.id.tv_user_mobileNo));
        // A new member starts with the first of the two checkbox images checked.
        assertEquals(R.drawable.icon_checkbox_checked, backgroundRes(user, R.id.img_checkbox111));
        user.findViewById(R.id.btn_edit_user_info).performClick();
        EditUserInfoActivity edit = next(user, EditUserInfoActivity.class);
        assertEquals(text(user, R.id.tv_user_nickname), text(edit, R.id.et_eduser_nickname));
        // An empty nickname is refused with a toast and the screen stays open, so the same edit
        // screen is used for the valid input below.
        type(edit, R.id.et_eduser_nickname, "");
        clickFor(edit, R.id.btn_edit_save_uinfo, "用户昵称不能为空值");

        type(edit, R.id.et_eduser_nickname, "小红");
        type(edit, R.id.et_eduser_email, "xiaohong@mall.example");
        edit.findViewById(R.id.rb_check222).performClick();
        edit.findViewById(R.id.tv_eduser_bornsss).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0: month 6 is July, so 1995, 6, 15 must read "1995-07-15"
        // once the positive button is pressed and the looper idles.
        picker.updateDate(1995, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1995-07-15", text(edit, R.id.tv_eduser_bornsss));
        edit.findViewById(R.id.btn_edit_save_uinfo).performClick();
        // The save goes to the server; the wait ends when the edit screen is finishing.
        MainLooperWait.until(edit::isFinishing, 10000);

        // Pausing and resuming the profile, as returning from the edit screen does, must bring the
        // saved values onto it.
        info.pause().resume();
        assertEquals("小红", text(user, R.id.tv_user_nickname));
        assertEquals("xiaohong@mall.example", text(user, R.id.tv_user_email));
        // Choosing the second radio button flips the two checkbox images.
        assertEquals(R.drawable.icon_checkbox_checked, backgroundRes(user, R.id.img_checkbox222));
        assertEquals(R.drawable.icon_checkbox_normal, backgroundRes(user, R.id.img_checkbox111));
        user.findViewById(R.id.btn_edit_user_info).performClick();
        // The date survives the round trip: a fresh edit screen opened from the profile shows it
        // again.
        assertEquals("1995-07-15", text(next(user, EditUserInfoActivity.class), R.id.tv_eduser_bornsss));
    }

    /** a real PNG of that size and colour */
    private static byte[] png(int size, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the same colour, so calls with a different size or colour give
        // different bytes.
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** picks the CurveMenu row, plays the camera or album, then the crop, and waits for the saved key */
    private String changeAvatar(UserInfoActivity user, int row, int rgb) throws Exception {
        // Read before the change so that the wait below can tell when a new key has been stored.
        String before = LoginManager.getLocalInfo("faceMarkUrl");
        user.findViewById(R.id.ll_set_head_photo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.list_view)).getChildAt(row).performClick();
        IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        Intent result = null;
        // Camera: the app chose where the photo goes, so a 64-pixel PNG is written there and the
        // result carries no data intent. Album: the picked file's URI comes back as the result's
        // data.
        if (row == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            Uri photo = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(media.file(photo).toPath(), png(64, rgb));
        } else {
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File picked = new File(user.getCacheDir(), "gallery-" + rgb + ".png");
            Files.write(picked.toPath(), png(64, rgb));
            result = new Intent().setData(Uri.fromFile(picked));
        }
        // Delivering the pick result makes the activity start the crop request next.
        shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, result);
        IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
        // The crop must use request code 803 and take its input from a file that exists, that is,
        // the image just written.
        assertEquals(803, crop.requestCode);
        assertTrue(new File(crop.intent.getData().getPath()).isFile());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is 30 pixels against the 64-pixel source, so the byte comparison below
        // shows that the cropped file, not the source, was uploaded.
        byte[] cropped = png(30, rgb);
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload is over when the stored key changes; this limit is 20000, twice the others.
        MainLooperWait.until(() -> !LoginManager.getLocalInfo("faceMarkUrl").equals(before), 20000);
        String key = LoginManager.getLocalInfo("faceMarkUrl");
        // Keys start with "user/" plus the memberId and "_"; if they don't, the key itself is the
        // failure message.
        assertTrue(key, key.startsWith("user/" + LoginManager.getLocalInfo("memberId") + "_"));
        // The server must hold exactly the cropped bytes under that key in the bucket
        // "example-resource".
        assertArrayEquals(cropped, server.ossObject("example-resource", key));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        return key;
    }

    @Test
    public void changesTheAvatarByCameraAndByAlbum() throws Exception {
        UserInfoActivity user = openUserInfo().get();
        // Different colours give different files, and the two paths must store different keys.
        String first = changeAvatar(user, 0, 0xCC3333);
        String second = changeAvatar(user, 1, 0x3366CC);
        assertTrue(!first.equals(second));
        // the uploaded picture, loaded from the stand-in, shows as the avatar
        ImageView avatar = (ImageView) user.findViewById(R.id.img_user_head_photo);
        // The avatar counts as shown once the ImageView holds a BitmapDrawable.
        MainLooperWait.until(() -> avatar.getDrawable() instanceof BitmapDrawable, 10000);
    }

    @Test
    public void changesThePassword() throws Exception {
        UserInfoActivity user = openUserInfo().get();
        user.findViewById(R.id.rl_user_pwd_manager).performClick();
        UpdatePasswordActivity update = next(user, UpdatePasswordActivity.class);
        // The old password is wrong, the new one has 5 characters and the repeat is empty, yet the
        // length toast comes, so length is checked before the old password.
        type(update, R.id.et_my_old_pwd, "654321");
        type(update, R.id.et_input_pwd_first, "12345");
        clickFor(update, R.id.btn_finish_reset_pwd, "密码长度需大于或等于6位");
        type(update, R.id.et_input_pwd_first, "changed1");
        // Now the new password is long enough and repeated, so the wrong old password is what gets
        // refused.
        type(update, R.id.et_input_pwd_second, "changed1");
        clickFor(update, R.id.btn_finish_reset_pwd, "原密码错误");
        type(update, R.id.et_my_old_pwd, Accounts.PASSWORD);
        // With the right old password the change succeeds and the screen finishes.
        clickFor(update, R.id.btn_finish_reset_pwd, "修改密码成功");
        assertTrue(update.isFinishing());

        // A fresh login screen checks that the server took the change: the old password fails and
        // the new one logs in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, Accounts.PASSWORD);
        clickFor(login, R.id.btn_login, "用户名或密码错误");
        type(login, R.id.et_login_pwd, "changed1");
        clickFor(login, R.id.btn_login, "登录成功");
        assertTrue(login.isFinishing());
    }
}
