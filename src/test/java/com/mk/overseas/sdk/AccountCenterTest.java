/*
 * Drives the account centre in a simulated app and checks what it shows and where its rows lead.
 * Each test sets up a session through the shared base steps, opens the centre, and taps rows by id
 * or label. It then asserts on the top screen, view text and visibility, stored preferences, the
 * clipboard and the lines the host records.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;

import org.junit.Test;

public class AccountCenterTest extends AccountTestBase {

    /**
     * Visibility of a view in the top screen, found by its resource name.
     */
    private int visibility(String idName) {
        return host.top().findViewById(MKResourceUtil.getId(app(), idName)).getVisibility();
    }

    @Test
    public void centreShowsTypeAndNameAndCopiesTheName() {
        loggedInGuest();
        openCentre();
        assertEquals("MKUserCenterActivity", topScreen());
        assertEquals("MVFN:", textOf("mk_headimg_tx"));
        // The shown account name must equal the stored displayName preference.
        assertEquals(pref("displayName"), textOf("mk_user_account_tx"));
        assertEquals(View.VISIBLE, visibility("mk_user_center_game_rl"));
        tap("mk_user_account_copy_rl");
        assertSaw("toast " + text("mk_user_center_copy_account"));
        ClipboardManager clipboard = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pref("displayName"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noCentreWithoutSessionAndNoCommunityRowWithoutCommunities() {
        startGame(true);
        openCentre();
        // Without a session, opening the centre opens no screen at all.
        assertEquals(0, host.openScreens());
        host.user.login();
        host.settle();
        // The list is cleared before the centre is opened again, and the community row is then
        // expected to be hidden.
        MKOverseasSDK.getInstance().getGameCommList().clear();
        openCentre();
        assertEquals(View.GONE, visibility("mk_user_center_game_rl"));
    }

    @Test
    public void privacyRowShowsPolicyAndCommunityRowOpensTheBrowser() {
        loggedInGuest();
        openCentre();
        tap("mk_user_center_privacy_rl");
        assertEquals("MKUserCenterPrivacyActivity", topScreen());
        String policy = MKOverseasSDK.getInstance().getUser_policy();
        assertNotNull(policy);
        WebView web = host.top().findViewById(MKResourceUtil.getId(app(), "mk_privacy_webview"));
        // The WebView must have loaded exactly the SDK's policy URL.
        assertEquals(policy, shadowOf(web).getLastLoadedUrl());
        tap("mk_back_ll");
        tap("mk_user_center_game_rl");
        assertEquals("MKGameCommunityActivity", topScreen());
        LinearLayout list = host.top().findViewById(MKResourceUtil.getId(app(), "mk_game_community_list"));
        // Two communities are expected with Facebook first, and tapping Discord must log a browser
        // line with its link.
        assertEquals(2, list.getChildCount());
        assertEquals("Facebook", ((TextView) list.getChildAt(0)).getText().toString());
        tap("Discord");
        assertSaw("browser https://discord.gg/mkdemo");
    }
}
