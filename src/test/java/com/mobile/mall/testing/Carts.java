package com.mobile.mall.testing;

import static org.junit.Assert.assertTrue;

import com.mobile.mall.manager.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Cart rows for the tests: goods put in the logged-in member's cart at the stand-in. */
public final class Carts {
    private Carts() {}

    /** Adds the goods to the cart of the member the app is logged in as (with the app's session cookie). */
    public static void add(String goodsId, int number) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().baseUrl() + "member/insertCart.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", LoginManager.getLocalInfo("Cookie"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("jsonReq={\"goodsId\":\"" + goodsId + "\",\"goodsNumber\":\"" + number + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"status\":\"1\""));
        }
    }

    /** Deletes a cart row of the member the app is logged in as, as the member's other device would. */
    public static void delete(int cartId) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().baseUrl() + "member/deleteCart.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", LoginManager.getLocalInfo("Cookie"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("jsonReq={\"id\":\"" + cartId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"status\":\"1\""));
        }
    }
}
