/*
 * Covers plug-in start-up. On a first start the privacy screen is shown and init is reported only
 * after Agree. Disagree opens a tip screen that Back leaves, and an earlier acceptance skips the
 * screen entirely. The settings answer must fill the login providers, community links and a policy
 * URL that depends on the locale. Further tests remove parts of that answer through editAnswers,
 * and stop the server to get initFail with a network toast.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.U8SDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class InitTest extends JobTestBase {

    @Test
    public void firstStartShowsPolicyThenAgreeReportsInitSuccessAndStartsAdServices() {
        startGame(false);
        assertEquals("MKPrivacyActivity", topScreen());
        // No code 1 result may be recorded while the policy screen is waiting, so init completes
        // only after agreement.
        assertFalse(saw("u8 onResult 1"));
        host.tap("Agree");
        host.settle();
        assertSaw("u8 onResult 1 initSuccess");
        assertEquals(0, host.openScreens());
        // Agreeing stores the UserPolicyActivate flag that startGame(true) sets in advance to skip
        // the screen on later starts.
        assertEquals(true, MKSharedPreferencesUtil.getParam(app(), "UserPolicyActivate", false));
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(app());
        assertNotNull(uid);
        assertEquals(uid, U8SDK.getInstance().getAfID());
        assertTrue(IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void disagreeShowsTipAndBackReturnsToPolicy() {
        startGame(false);
        host.tap("Disagree");
        host.settle();
        assertEquals("MKPrivacyTipActivity", topScreen());
        host.top().onBackPressed();
        host.settle();
        assertEquals("MKPrivacyActivity", topScreen());
        // Backing out of the tip screen returns to the policy screen without reporting any result,
        // neither success nor failure.
        assertFalse(saw("u8 onResult"));
    }

    @Test
    public void acceptedPolicySkipsScreenAndSettingsAreParsed() {
        startGame(true);
        assertEquals(0, host.openScreens());
        assertSaw("u8 onResult 1 initSuccess");
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        // twitter is listed with open 0, and so is the Twitter community
        assertEquals(Arrays.asList("google", "facebook"), sdk.getLoginTypeSetting());
        assertEquals(Arrays.asList("Facebook", "Discord"), sdk.getGameCommList());
        assertEquals("https://discord.gg/mkdemo", sdk.getGameCommMap().get("Discord"));
        assertEquals("http://127.0.0.1/policy/privacy.html", MKSharedPreferencesUtil.getParam(app(), "user_policy", ""));
    }

    @Test
    public void settingsWithoutProvidersCommunitiesOrPolicyUrlStillInit() throws Exception {
        // The proxy edits only the data object of the /login/android/hwinits answer. Removing
        // these three keys checks that missing settings yield empty lists and an empty policy
        // string, not an init failure.
        editAnswers("/login/android/hwinits", data -> {
            data.remove("game_community");
            data.optJSONObject("game_other_cfg").remove("third_login");
            data.optJSONObject("game_other_cfg").remove("user_policy");
        });
        startGame(true);
        assertSaw("u8 onResult 1 initSuccess");
        assertEquals(Collections.emptyList(), MKOverseasSDK.getInstance().getLoginTypeSetting());
        assertEquals(Collections.emptyList(), MKOverseasSDK.getInstance().getGameCommList());
        assertEquals("", MKOverseasSDK.getInstance().getUser_policy());
    }

    @Test
    public void policyUrlFollowsTheLocale() {
        // The default locale is JVM-wide, so it is saved here and restored in finally. Otherwise
        // later tests would run under the last case's locale.
        Locale before = Locale.getDefault();
        // Each row is language, country and the expected policy path suffix. ja-JP must give
        // privacy/JA.html and zh-CN the plain privacy.html, and fr-FR, which has no page of its
        // own, gets the EN one.
        String[][] cases = {{"ja", "JP", "privacy/JA.html"},
                {"zh", "TW", "privacy/FT.html"}, {"zh", "CN", "privacy.html"}, {"fr", "FR", "privacy/EN.html"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                startGame(true);
                assertEquals("http://127.0.0.1/policy/" + c[2], MKOverseasSDK.getInstance().getUser_policy());
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void noServerReportsInitFail() {
        // Stopping the server before start makes the settings request fail, which must give code 2
        // and the network-error toast.
        server.stop();
        startGame(true);
        assertSaw("u8 onResult 2 initFail");
        assertSaw("toast " + text("mk_network_error"));
    }
}
