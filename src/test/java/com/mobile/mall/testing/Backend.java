package com.mobile.mall.testing;

import com.mobile.mall.stub.MallServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The backend stand-in (stubs/server), started once per class loader on a free port, and the
 * settings that point the app at it: the API (mall.base.url), the agreement page
 * (mall.agreement.url) and, through the JVM's HTTP proxy setting, the OSS uploads.
 */
public final class Backend {
    private static MallServer server;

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
        return server;
    }
}
