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
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.analytics.UDAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test: a fresh server stand-in on loopback and fresh singletons (Robolectric keeps static fields between
 * tests); {@link #startGame} then does what the U8 framework does, through {@link GameHost}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected MKServerStub server;
    protected GameHost host;

    @Before
    public void freshWorld() throws Exception {
        clear(MKOverseasSDK.class, "instance");
        clear(MKU8OverseasSDK.class, "instance");
        clear(MKActivityManager.class, "instance");
        clear(MKCommonUtil.class, "lastClickTime", "lastPayClickTime", "lastRecoverClickTime");
        clear(U8SDK.class, "instance");
        clear(UDAgent.class, "instance");
        clear(AppsFlyerLib.class, "instance");
        clear(IronSource.class, "listener", "available");
        clear(LoginManager.class, "instance");
        clear(FirebaseMessaging.class, "instance");
        server = MKServerStub.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : f.getType() == boolean.class ? (Object) false : null);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The game starts the plug-in; with policyAccepted the player agreed to the policy on an earlier start. */
    protected void startGame(boolean policyAccepted) {
        if (policyAccepted) {
            MKSharedPreferencesUtil.setParam(app(), "UserPolicyActivate", true);
        }
        host = new GameHost("http://127.0.0.1:" + server.getPort(), 0, false);
        host.settle();
    }

    /** Started, with the policy accepted earlier, and logged in as the device's guest. */
    protected void loggedInGuest() {
        startGame(true);
        host.user.login();
        host.settle();
    }

    protected static String text(String name) {
        return app().getString(MKResourceUtil.getString(app(), name));
    }

    protected void assertSaw(String line) {
        assertTrue("expected \"" + line + "\" in " + host.lines, host.lines.contains(line));
    }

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
