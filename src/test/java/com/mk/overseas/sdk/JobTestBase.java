/*
 * Base class for the job tests. Before each test it resets static fields of the SDK and library
 * doubles by reflection, then starts a fresh MKServerStub on a free port; after each test it stops
 * the stub and any proxy. startGame builds a GameHost aimed at the stub, or at the proxy if
 * editAnswers ran first, so editAnswers must be called before startGame. The helpers read results
 * from host.lines and look up string resources of the Robolectric application.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.mk.overseas.example.GameHost;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.stub.server.MKServerStub;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.analytics.UDAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Each test: a fresh server stand-in on loopback and fresh singletons (Robolectric keeps static fields between
 * tests); {@link #startGame} then does what the U8 framework does, through {@link GameHost}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Started on port 0 for every test, so each run gets a free port, which startGame and the
     * proxy read back with getPort.
     */
    protected MKServerStub server;
    protected GameHost host;
    /**
     * JUnit makes a new instance per test, so this starts null and is set only when editAnswers
     * runs. stopServer and startGame both check for that.
     */
    private HttpServer proxy;

    @Before
    public void freshWorld() throws Exception {
        // Clearing must come before the server and host start. That way each test builds its own
        // singletons instead of reusing objects that hold the previous test's state.
        clear(MKOverseasSDK.class, "instance");
        clear(MKU8OverseasSDK.class, "instance");
        clear(MKActivityManager.class, "instance");
        // These click-time fields are reset to 0L. After the reset, RulesTest's first
        // isFastDoubleClick call returns false.
        clear(MKCommonUtil.class, "lastClickTime", "lastPayClickTime", "lastRecoverClickTime");
        clear(U8SDK.class, "instance");
        clear(UDAgent.class, "instance");
        clear(AppsFlyerLib.class, "instance");
        // On IronSource, named static fields are reset rather than an instance field.
        clear(IronSource.class, "listener", "available");
        clear(LoginManager.class, "instance");
        clear(FirebaseMessaging.class, "instance");
        server = MKServerStub.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        if (proxy != null) proxy.stop(0);
    }

    /** The game started after this talks to the stand-in through a proxy that edits the data of path's answers. */
    protected void editAnswers(String path, Consumer<JSONObject> edit) throws IOException {
        // Binding to loopback port 0 gives a free port, which startGame reads back from
        // getAddress.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            // Each request is forwarded to the stub with the same URI, Content-Type and body.
            // setDoOutput(true) makes HttpURLConnection send it as a POST, and the full answer is
            // read before any edit.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + ex.getRequestURI()).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            byte[] body = c.getInputStream().readAllBytes();
            // Only answers for exactly this path are parsed. The edit gets the data object in
            // place, so removing a key there changes the re-serialised body. A non-JSON answer or
            // a missing data key is rethrown as IOException.
            if (ex.getRequestURI().getPath().equals(path)) {
                try {
                    JSONObject answer = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    edit.accept(answer.getJSONObject("data"));
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
            // The length is taken after the edit, since removing keys shortens the body. The
            // status sent to the game is always 200.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            // Each field gets its zero value: 0L for long, false for boolean and null otherwise. A
            // field of another primitive type, such as int, would make Field.set throw, because
            // null cannot be stored there.
            f.set(null, f.getType() == long.class ? (Object) 0L : f.getType() == boolean.class ? (Object) false : null);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The game starts the plug-in; with policyAccepted the player agreed to the policy on an earlier start. */
    protected void startGame(boolean policyAccepted) {
        if (policyAccepted) {
            // Only true is written; with false the flag keeps whatever the preferences already
            // hold.
            MKSharedPreferencesUtil.setParam(app(), "UserPolicyActivate", true);
        }
        // When editAnswers has run, the host gets the proxy's port, so the game sees the edited
        // answers.
        host = new GameHost("http://127.0.0.1:" + (proxy != null ? proxy.getAddress().getPort() : server.getPort()), 0, false);
        // Start-up is settled here, so tests can assert on its results straight away.
        host.settle();
    }

    /** Started, with the policy accepted earlier, and logged in as the device's guest. */
    protected void loggedInGuest() {
        startGame(true);
        host.user.login();
        host.settle();
    }

    protected static String text(String name) {
        // Resolves the name to a string resource id and returns the app's text for it, so expected
        // toasts match the current locale.
        return app().getString(MKResourceUtil.getString(app(), name));
    }

    protected void assertSaw(String line) {
        // The failure message lists every recorded line, showing what was seen instead.
        assertTrue("expected \"" + line + "\" in " + host.lines, host.lines.contains(line));
    }

    /**
     * Unlike assertSaw, which needs an exact line, this matches by prefix. For example, saw("u8
     * onLoginResult") is true for any login result, whatever JSON follows.
     */
    protected boolean saw(String prefix) {
        for (String line : host.lines) {
            if (line.startsWith(prefix)) return true;
        }
        return false;
    }

    protected String topScreen() {
        return host.top().getClass().getSimpleName();
    }
}
