/*
 * Test helper: starts the backend stand-in (stubs/server, server.StandInServer) once per JVM on a free port
 * and points the JVM's proxy and trust settings at it; idleUntil waits for a request's callback on the main
 * looper.
 */
package com.dorrobex.A6971778607788;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import server.StandInServer;

public class StandIn {

    private static StandInServer server;

    /** Starts the stand-in (first call only), sets the proxy and trust properties, and returns it. */
    public static synchronized StandInServer start() {
        if (server == null) {
            StandInServer s = new StandInServer();
            try {
                s.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in did not start", e);
            }
            server = s;
        }
        String port = String.valueOf(server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore",
                new File(System.getProperty("standin.keystore", "target/standin.jks")).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        return server;
    }

    /** A list of the stand-in's store (users, comments, follows ...), to assert what it now holds. */
    public static List<JSONObject> list(String name) {
        return start().getStore().list(name);
    }

    /** Idles the main looper until cond holds; fails after about 10 s. */
    public static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
