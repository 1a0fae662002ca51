package com.mobile.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.RequestQueue;
import com.mobile.mall.MallApplication;
import com.mobile.mall.stub.MallServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The backend stand-in (stubs/server), started once per class loader on a free port, and the
 * settings that point the app at it: the API (mall.base.url), the agreement page
 * (mall.agreement.url) and, through the JVM's HTTP proxy setting, the OSS uploads; and for each
 * new application the device state that the app needs to reach it.
 */
public final class Backend {
    private static MallServer server;
    private static MallApplication lastApp;

    private Backend() {}

    public static synchronized MallServer get() {
        if (server == null) {
            try {
                server = MallServer.start(0, Files.createTempDirectory("mall-data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("mall.base.url", server.baseUrl());
            System.setProperty("mall.agreement.url", server.agreementUrl());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        if (MallApplication.getInstance() != lastApp) {
            lastApp = MallApplication.getInstance();
            newRequestQueue();
            // a device allows background data (always true since API 14); Robolectric starts with
            // false, and the app's network check reads it
            shadowOf((ConnectivityManager) lastApp.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setBackgroundDataSetting(true);
        }
        return server;
    }

    /**
     * The app keeps its Volley queue in a static field, which outlives a Robolectric test. A reply
     * still undelivered when a test ends is lost with that test's main looper, so its request never
     * finishes, and Volley holds back every later request to the same URL behind it. Each test (each
     * new application) therefore gets a new queue.
     */
    private static void newRequestQueue() {
        try {
            Field queue = MallApplication.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            RequestQueue old = (RequestQueue) queue.get(null);
            if (old != null) {
                old.stop();
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
