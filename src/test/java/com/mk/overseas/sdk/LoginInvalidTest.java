/*
 * Checks the screen shown when a Google-bound account's stored token is refused. Its text must
 * name Google, and both its button and the Google icon lead back through sign-in to the same uuid.
 * A cancelled icon sign-in reports loginFail and leaves the screen open.
 * googleAccountWithStaleToken builds this state for both tests.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.U8SDK;

import org.junit.Test;

public class LoginInvalidTest extends AccountTestBase {

    /** A guest bound to and logged in as Google g-1 whose stored token the server refuses. */
    private void googleAccountWithStaleToken() {
        loggedInGuest();
        openCentre();
        bindGoogle("g-1");
        closeAll();
        // The token is overwritten after the screens close, so the next login sends a token the
        // server refuses, which brings up the invalid screen.
        MKSharedPreferencesUtil.setParam(app(), "token", "stale");
        host.user.login();
        host.settle();
    }

    @Test
    public void refusedGoogleTokenShowsInvalidScreenWhoseButtonLogsInAgain() {
        googleAccountWithStaleToken();
        String uuid = pref("uuid");
        assertEquals("MKLoginInvalidActivity", topScreen());
        assertEquals(text("mk_login_invalid_text_google"), textOf("mk_login_invalid_text"));
        // The one result is the earlier guest login; the refused token login adds none.
        assertEquals(1, count("u8 onLoginResult"));
        tap("btn_gologin");
        signIn("g-1");
        assertEquals(uuid, pref("uuid"));
        // Two results with the same JSON are required: the guest login from setup and this
        // re-login.
        assertEquals(2, count("u8 onLoginResult " + loginJson()));
        assertEquals(Boolean.FALSE, U8SDK.getInstance().isVisitor());
        assertSaw("toast " + text("mk_welcome") + "GOGL:" + pref("displayName"));
        assertEquals(0, host.openScreens());
    }

    @Test
    public void iconSignInCancelledReportsLoginFailThenSignsIn() {
        googleAccountWithStaleToken();
        icon(1);
        cancelSignIn();
        assertSaw("u8 onResult 5 loginFail");
        assertEquals("MKLoginInvalidActivity", topScreen());
        icon(1);
        signIn("g-1");
        assertEquals(2, count("u8 onLoginResult"));
        assertEquals(0, host.openScreens());
    }
}
