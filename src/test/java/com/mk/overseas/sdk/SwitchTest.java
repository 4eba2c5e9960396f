/*
 * Covers account switching from the user centre. A guest first sees a tourist tip, then a new
 * Facebook account is switched to, ending on tip 1. Picking the Google account already bound shows
 * tip 0 and switches nothing. Picking another existing account stores its uuid, reports
 * onSwitchAccount and closes every screen.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.u8.sdk.U8SDK;

import org.junit.Test;

public class SwitchTest extends AccountTestBase {

    @Test
    public void guestSeesTouristTipThenNewFacebookAccountIsSwitchedToWithTip1() {
        loggedInGuest();
        String guest = pref("uuid");
        openCentre();
        tap("mk_user_center_switch_rl");
        assertEquals("MKSwitchAccountTouristTipActivity", topScreen());
        tap("Continue");
        assertEquals("MKSwitchAccountActivity", topScreen());
        icon(2);
        signIn("fb-1");
        // The new account gets its own uuid and is reported through onSwitchAccount with the
        // visitor flag cleared.
        assertNotEquals(guest, pref("uuid"));
        assertSaw("u8 onSwitchAccount " + loginJson());
        assertEquals(Boolean.FALSE, U8SDK.getInstance().isVisitor());
        assertEquals("MKSwitchAccountTipActivity", topScreen());
        assertEquals(text("mk_switch_account_tip_1"), textOf("mk_switch_account_tip_tv"));
    }

    @Test
    public void sameGoogleAccountGivesTip0AndNoSwitch() {
        loggedInGuest();
        openCentre();
        bindGoogle("g-1");
        // Closing the bind screen returns to the centre. A bound account then goes straight to the
        // switch screen, without the tourist tip.
        tap("mk_close_ll");
        tap("mk_user_center_switch_rl");
        assertEquals("MKSwitchAccountActivity", topScreen());
        icon(1);
        signIn("g-1");
        assertEquals("MKSwitchAccountTipActivity", topScreen());
        assertEquals(text("mk_switch_account_tip_0"), textOf("mk_switch_account_tip_tv"));
        assertFalse(saw("u8 onSwitchAccount"));
    }

    @Test
    public void otherExistingAccountIsSwitchedToAndAllScreensClose() {
        // boundElsewhere returns the value that pref("uuid") must hold after the switch.
        String other = boundElsewhere("g-2");
        openCentre();
        tap("mk_user_center_switch_rl");
        tap("Continue");
        icon(1);
        signIn("g-2");
        assertEquals(other, pref("uuid"));
        assertSaw("u8 onSwitchAccount " + loginJson());
        assertEquals(0, host.openScreens());
    }
}
