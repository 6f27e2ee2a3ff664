/*
 * Test helper: starts the backend stand-in (stubs/server, server.StandInServer) once per JVM on a free port
 * and points the JVM's proxy and trust settings at it; idleUntil waits for a request's callback on the main
 * looper.
 */
package com.dorrobex.A6971778607788;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.dorrobex.A6971778607788.javabean.UserBean;
import com.dorrobex.A6971778607788.utils.DBHelper;
import com.easemob.chat.EMGroupManager;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

public class StandIn {

    private static StandInServer server;

    /** Starts the stand-in (first call only), sets the proxy and trust properties, and returns it. */
    public static synchronized StandInServer start() {
        // Only the first call creates the server. Later calls reuse it and reapply the properties
        // below, which is how a call after down() restores the network.
        if (server == null) {
            StandInServer s = new StandInServer();
            try {
                // Port 0 lets the system pick a free port.
                s.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in did not start", e);
            }
            server = s;
            // The chat groups are seeded once per JVM, together with the server.
            seedChatGroups(s);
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

    /** The network fails: requests go to a closed port, so each one ends in onFailure, until start() is called again. */
    public static void down() {
        // The server must exist before its ports are swapped out.
        start();
        String closed;
        // Binds a free port, then closes it on leaving the try, so nothing listens there and
        // connections are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = String.valueOf(socket.getLocalPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyPort", closed);
        System.setProperty("https.proxyPort", closed);
    }

    /** The Easemob stand-in holds the seed's groups (by huanxin_id) with their members, as the chat service would. */
    private static void seedChatGroups(StandInServer s) {
        // Every group row needs id, huanxin_id, name and owner.
        for (JSONObject g : s.getStore().list("groups")) {
            List<String> members = new ArrayList<String>();
            for (JSONObject m : s.getStore().where("group_members", "group_id", g.getString("id"))) {
                members.add(m.getString("username"));
            }
            EMGroupManager.getInstance().putServerGroup(g.getString("huanxin_id"), g.getString("name"), g.getString("owner"), members);
        }
    }

    /** A list of the stand-in's store (users, comments, follows ...), to assert what it now holds. */
    public static List<JSONObject> list(String name) {
        return start().getStore().list(name);
    }

    /**
     * Forgets the signed-in user: DBHelper keeps the first test's Context and TokenModel its uid for the
     * life of the JVM, so each test starts from a fresh database and no uid.
     */
    public static void reset() {
        try {
            // Clears the private static field by name; renaming it in DBHelper makes this throw
            // IllegalStateException.
            java.lang.reflect.Field instance = DBHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TokenModel.getInstance().setUid(null);
    }

    /** Signs in the stand-in's user uid as login does: the user stored through DBHelper, its uid in TokenModel. */
    public static UserBean signIn(String uid) {
        reset();
        JSONObject row = start().getStore().find("users", "uid", uid);
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setUsername(row.getString("username"));
        user.setNickname(row.getString("nickname"));
        user.setAvatar(row.getString("avatar"));
        user.setScore(row.getString("score"));
        user.setTags(row.getString("tags"));
        try {
            // Saved into the database opened fresh after reset().
            DBHelper.getInstance(RuntimeEnvironment.getApplication()).getUserInfoDBUtils().saveOrUpdate(user);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        TokenModel.getInstance().setUid(uid);
        return user;
    }

    /** The last request the stand-in handled for a path ending in pathEnd, or null. */
    public static StandInServer.Request last(String pathEnd) {
        List<StandInServer.Request> all = start().requests;
        // The list is scanned under its own lock, newest first, so the latest match wins.
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).path.endsWith(pathEnd)) {
                    return all.get(i);
                }
            }
        }
        return null;
    }

    /** Idles the main looper until cond holds; fails after about 10 s. */
    public static void idleUntil(BooleanSupplier cond) {
        // The deadline is on the wall clock. The sleep gives background request threads real time,
        // while idle() runs what they post back.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle, so a condition that already holds still
            // costs one idle.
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
