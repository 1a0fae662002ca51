/*
 * Drives the login, register, agreement, forgotten-password, set-password and logout screens under
 * Robolectric against the MallServer returned by Backend.get(). It checks each screen's validation
 * toasts and the final LoginManager state. Each test types into EditText fields, clicks and then
 * waits on the main looper for a toast, a login state or the screen finishing. A screen that a
 * click starts is rebuilt from the Intent its parent recorded, so the extras reach it as they
 * would in the app. SMS codes are read back from the server, so they exist only after a successful
 * code request for that phone.
 */
package com.mobile.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.mall.R;
import com.mobile.mall.fragment.CartFragment;
import com.mobile.mall.fragment.MyFragment;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.stub.MallServer;
import com.mobile.mall.testing.Accounts;
import com.mobile.mall.testing.Backend;
import com.mobile.mall.testing.MainLooperWait;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, the agreement, the forgotten password and the setting screens' login/logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set before every test; the tests read SMS codes and the agreement URL from it.
     */
    private MallServer server;

    @Before
    public void backend() {
        server = Backend.get();
    }

    private static MainActivity launch() {
        // The package's launch intent starts MainActivity the way the launcher would, and setup()
        // takes it through create, start and resume.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mobile.mall");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** the activity the given one started last, built from that Intent */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the oldest recorded start that has not yet been read. If nothing was started the
        // intent is null and the test fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a wrong target fail with a clear message before anything
        // is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** clicks and waits for the toast */
    private static void clickFor(Activity a, int id, String toast) throws InterruptedException {
        // Clearing first means an older toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Waits, with a limit of 10000, until the newest toast has exactly the expected text.
        MainLooperWait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static String freshPhone() {
        // Builds 11 digits, "158" followed by 8 digits taken from the microsecond clock. For
        // example, 123456789012 microseconds % 100000000 = 56789012, which gives 15856789012, so
        // each run tends to register a new number.
        return String.format("158%08d", System.nanoTime() / 1000 % 100000000);
    }

    @Test
    public void logsInFromTheMyTabThenMyAndCartOpen() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.ll_menu_my).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // A 10-digit phone is rejected by the length check before any request is sent.
        type(login, R.id.et_login_phone, "1380000000");
        clickFor(login, R.id.btn_login, "手机号不能小于11位!");
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_pwd, "wrong-pwd");
        // A correct 11-digit phone with a wrong password reaches the server and comes back as the
        // bad-credentials toast.
        clickFor(login, R.id.btn_login, "用户名或密码错误");
        assertFalse(LoginManager.isLogin());

        type(login, R.id.et_login_pwd, Accounts.PASSWORD);
        // A successful login shows no toast to wait for, so the wait is on LoginManager instead.
        login.findViewById(R.id.btn_login).performClick();
        MainLooperWait.until(LoginManager::isLogin, 10000);
        assertTrue(login.isFinishing());
        // memberId 1001 and a JSESSIONID cookie are what the server returns for the test account.
        assertEquals("1001", LoginManager.getLocalInfo("memberId"));
        assertTrue(LoginManager.getLocalInfo("Cookie").startsWith("JSESSIONID="));

        // Once logged in, the My and Cart tabs switch fragments instead of starting LoginActivity;
        // idling the looper lets the fragment transaction run.
        main.findViewById(R.id.ll_menu_my).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me") instanceof MyFragment);
        main.findViewById(R.id.ll_menu_cart).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("cart") instanceof CartFragment);
    }

    @Test
    public void registersWithAnSmsCodeAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_textbtn_right).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        String phone = freshPhone();
        // This number fails the register screen's format check before a code is requested.
        type(reg, R.id.et_register_phone, "17012345678");
        clickFor(reg, R.id.tv_get_identifying_code, "手机号格式不正确!");
        type(reg, R.id.et_register_phone, phone);
        // A successful request makes the server keep a code for this phone, which lastSmsCode
        // reads below.
        clickFor(reg, R.id.tv_get_identifying_code, "获取短信验证码成功!");
        type(reg, R.id.et_setting_pwd_first, "abc123");
        type(reg, R.id.et_setting_pwd_second, "abc124");
        // The "x" prefix spoils the code while the passwords also differ. The mismatch toast comes
        // first, so the password check runs before the code check.
        type(reg, R.id.et_register_identify_code, "x" + server.lastSmsCode(phone));
        clickFor(reg, R.id.btn_finish_setting_pwd, "两次输入的密码不一致");
        type(reg, R.id.et_setting_pwd_second, "abc123");
        clickFor(reg, R.id.btn_finish_setting_pwd, "短信验证码错误");
        type(reg, R.id.et_register_identify_code, server.lastSmsCode(phone));
        ((CheckBox) reg.findViewById(R.id.receive_protocol)).setChecked(false);
        clickFor(reg, R.id.btn_finish_setting_pwd, "请先同意示例商城注册协议");

        ((CheckBox) reg.findViewById(R.id.receive_protocol)).setChecked(true);
        reg.findViewById(R.id.btn_finish_setting_pwd).performClick();
        MainLooperWait.until(reg::isFinishing, 10000);
        assertTrue(LoginManager.isLogin());
        assertEquals(phone, LoginManager.getLocalInfo("phone"));
        // After registering, the screen starts MainActivity as well as finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementShowsTheStandInsPage() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.receive_protocol_font2).performClick();
        AgreementActivity agreement = next(reg, AgreementActivity.class);
        // The shadow WebView records the URL the agreement screen loaded.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webAgreement)).getLastLoadedUrl();
        assertEquals(server.agreementUrl(), url);
        // The page is fetched from the server so that its content, and not only its address, is
        // checked.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("示例商城用户注册协议"));
        }
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        // Accounts.newMember gives a phone registered with Accounts.PASSWORD, as the logout test
        // relies on.
        String phone = Accounts.newMember();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // An empty phone gets its own toast before the SMS request.
        type(forget, R.id.et_forget_phone, "");
        clickFor(forget, R.id.tv_get_check_code, "手机号不能为空!");
        type(forget, R.id.et_forget_phone, phone);
        clickFor(forget, R.id.tv_get_check_code, "获取短信验证码成功!");
        type(forget, R.id.et_reset_pwd_first, "newpass1");
        type(forget, R.id.et_reset_pwd_second, "newpass1");
        type(forget, R.id.et_forget_identify_code, "x" + server.lastSmsCode(phone));
        clickFor(forget, R.id.btn_finish_reset_pwd, "短信验证码错误");
        type(forget, R.id.et_forget_identify_code, server.lastSmsCode(phone));
        forget.findViewById(R.id.btn_finish_reset_pwd).performClick();
        MainLooperWait.until(forget::isFinishing, 10000);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_login_phone, phone);
        type(again, R.id.et_login_pwd, Accounts.PASSWORD);
        // After the reset, the old password is refused.
        clickFor(again, R.id.btn_login, "用户名或密码错误");
        // The new password logs in.
        Accounts.logIn(phone, "newpass1");
    }

    @Test
    public void settingPasswordRegistersAndLogsIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = freshPhone();
        type(reg, R.id.et_register_phone, phone);
        clickFor(reg, R.id.tv_get_identifying_code, "获取短信验证码成功!");
        // SettingPasswordActivity is built directly with the phone and the code that the register
        // screen requested, passed as the extras "mobilePhone" and "check_code".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class)
                .putExtra("mobilePhone", phone).putExtra("check_code", server.lastSmsCode(phone));
        SettingPasswordActivity set = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
        type(set, R.id.et_setting_pwd_first, "12345");
        type(set, R.id.et_setting_pwd_second, "12345");
        // Five characters fail the minimum-length check; the seven-character password on the next
        // lines passes.
        clickFor(set, R.id.btn_finish_setting_pwd, "密码不能小于6位");
        type(set, R.id.et_setting_pwd_first, "pass678");
        type(set, R.id.et_setting_pwd_second, "pass678");
        set.findViewById(R.id.btn_finish_setting_pwd).performClick();
        MainLooperWait.until(set::isFinishing, 10000);
        assertTrue(LoginManager.isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOutActivityLogsOut() throws Exception {
        Accounts.logIn(Accounts.newMember(), Accounts.PASSWORD);
        LoginOutActivity out = Robolectric.buildActivity(LoginOutActivity.class).setup().get();
        out.findViewById(R.id.rl_user_loginout).performClick();
        MainLooperWait.until(() -> !LoginManager.isLogin(), 10000);
        assertTrue(out.isFinishing());
        Intent home = shadowOf(out).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is started with FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing
        // MainActivity are cleared.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
