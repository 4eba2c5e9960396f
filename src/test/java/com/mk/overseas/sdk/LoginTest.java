/*
 * Covers guest and account login. A first login creates a guest whose show name is "MK" plus its
 * uuid, sets the visitor flag, logs login_pid to both analytics sinks and shows a welcome toast.
 * Later logins reuse the stored uuid through its token, and a refused token falls back to a guest
 * login on the same uuid. accountLogin keys accounts on the device id the caller passes. One test
 * removes bind_third_login_type from the login answer to show it is optional.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.U8SDK;
import com.u8.sdk.analytics.UDAgent;

import org.junit.Test;

public class LoginTest extends AccountTestBase {

    @Test
    public void firstLoginIsGuestWithVisitorFlagEventAndWelcome() {
        loggedInGuest();
        String uuid = pref("uuid");
        assertEquals("MK" + uuid, pref("showName"));
        assertSaw("u8 onLoginResult " + loginJson());
        assertEquals(Boolean.TRUE, U8SDK.getInstance().isVisitor());
        assertTrue(AppsFlyerLib.getInstance().getLoggedEvents().stream().anyMatch(e -> e.startsWith("login_pid ")));
        assertTrue(UDAgent.getInstance().getRecords().stream().anyMatch(e -> e.startsWith("login_pid type=8")));
        assertSaw("toast " + text("mk_welcome") + "MVFN:" + pref("displayName"));
    }

    @Test
    public void answerWithoutTheBoundListStillLogsIn() throws Exception {
        // The login answer must still be accepted when its list of bound providers is absent.
        editAnswers("/login/hwStandAlone", data -> data.remove("bind_third_login_type"));
        loggedInGuest();
        assertSaw("u8 onLoginResult " + loginJson());
    }

    @Test
    public void storedUuidLogsInByTokenNotAsTheDevicesGuest() {
        startGame(true);
        accountLogin("dev-A");
        String uuid = pref("uuid");
        String token = pref("token");
        host.user.login();
        host.settle();
        assertEquals(uuid, pref("uuid"));
        // A token login keeps the uuid but must store a new token, and it gives a second identical
        // login result.
        assertNotEquals(token, pref("token"));
        assertEquals(2, count("u8 onLoginResult " + loginJson()));
    }

    @Test
    public void refusedGuestTokenLogsInAsGuestAgain() {
        loggedInGuest();
        String uuid = pref("uuid");
        MKSharedPreferencesUtil.setParam(app(), "token", "stale");
        host.user.login();
        host.settle();
        assertEquals(uuid, pref("uuid"));
        // After the stale token is refused, the fresh guest login must replace it while keeping
        // the same uuid and opening no screen.
        assertNotEquals("stale", pref("token"));
        assertEquals(2, count("u8 onLoginResult " + loginJson()));
        assertEquals(0, host.openScreens());
    }

    @Test
    public void accountLoginUsesTheCallersDeviceIdAlsoAfterARefusedToken() {
        startGame(true);
        accountLogin("dev-A");
        String a = pref("uuid");
        assertSaw("u8 onLoginResult " + loginJson());
        // Clearing the uuid makes the next accountLogin start with no stored account, so the
        // result depends on the device id alone. dev-A twice must give the same uuid, and dev-B a
        // different one.
        MKSharedPreferencesUtil.setParam(app(), "uuid", "");
        accountLogin("dev-B");
        String b = pref("uuid");
        assertNotEquals(a, b);
        MKSharedPreferencesUtil.setParam(app(), "uuid", "");
        accountLogin("dev-A");
        assertEquals(a, pref("uuid"));
        // Here uuid a is stored but its token is refused. accountLogin("dev-B") must still land on
        // b, and the four results match the four accountLogin calls.
        MKSharedPreferencesUtil.setParam(app(), "token", "stale");
        accountLogin("dev-B");
        assertEquals(b, pref("uuid"));
        assertEquals(4, count("u8 onLoginResult"));
    }
}
