package com.mobile.mall.testing;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mobile.mall.R;
import com.mobile.mall.activity.LoginActivity;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.stub.MallServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

/** Members for the tests: a fresh one registered at the stand-in, and a login through LoginActivity. */
public final class Accounts {
    public static final String PASSWORD = "123456";
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Accounts() {}

    /** Registers a new member at the stand-in (as RegisterActivity sends it) and returns its phone. */
    public static String newMember() throws IOException {
        MallServer server = Backend.get();
        String phone = String.format("139%08d", next.incrementAndGet() % 100000000);
        post("sendACK.json", "{\"mobile\":\"" + phone + "\"}");
        post("register.json", "{\"phone\":\"" + phone + "\",\"pwd\":\"" + PASSWORD + "\",\"pwd1\":\"" + PASSWORD
                + "\",\"ack\":\"" + server.lastSmsCode(phone) + "\"}");
        return phone;
    }

    /** Logs in through LoginActivity, as a user would, and waits until the app keeps the login. */
    public static void logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainLooperWait.until(LoginManager::isLogin, 10000);
        assertTrue(login.isFinishing());
    }

    private static void post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("jsonReq=" + json).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"status\":\"1\""));
        }
    }
}
