/*
 * Tests binding a Google sign-in to a logged-in guest from the account centre. The happy path must
 * report result 36 and a success toast, log an account_bind event, swap the provider icon to its
 * bound drawable and keep the stored uuid. The failure test drives a cancelled sign-in and a
 * Google id that was bound by boundElsewhere, and expects a distinct toast for each. Screens are
 * driven through AccountTestBase helpers, and results are read from the lines the host records.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.junit.Test;

public class BindTest extends AccountTestBase {

    /** The first provider icon (an ImageView without id) under v. */
    private static ImageView firstIcon(View v) {
        // Provider icons carry no view id, so the search skips any ImageView that has one. It
        // walks depth first and returns the first match in child order, or null if none is found.
        if (v instanceof ImageView && v.getId() == View.NO_ID) return (ImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = firstIcon(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void googleBindReportsSuccessAndShowsTheIconBound() {
        loggedInGuest();
        String uuid = pref("uuid");
        openCentre();
        bindGoogle("g-1");
        assertSaw("toast " + text("mk_bind_account_success"));
        assertSaw("u8 onResult 36 bindSuccess");
        assertTrue(AppsFlyerLib.getInstance().getLoggedEvents().stream().anyMatch(e -> e.startsWith("account_bind ")));
        assertEquals("MKBindAccountActivity", topScreen());
        // The first id-less icon under the top screen's decor view is taken as the Google one. The
        // next line compares the resource it was created from with the bound drawable.
        ImageView google = firstIcon(host.top().getWindow().getDecorView());
        assertEquals(MKResourceUtil.getDrawable(app(), "mk_google_binded"), shadowOf(google.getDrawable()).getCreatedFromResId());
        assertEquals(uuid, pref("uuid"));
    }

    @Test
    public void cancelledSignInAndGoogleIdOfAnotherAccountFailWithTheirToasts() {
        boundElsewhere("g-1");
        String uuid = pref("uuid");
        openCentre();
        tap("mk_user_center_bind_rl");
        icon(1);
        cancelSignIn();
        assertSaw("toast " + text("mk_bind_account_fail_google"));
        icon(1);
        signIn("g-1");
        assertSaw("toast " + text("mk_bind_account_binded_google"));
        // The whole log may hold exactly one code 36 result and one success toast. The cancelled
        // attempt and the already-bound attempt must add neither.
        assertEquals(1, count("u8 onResult 36"));
        assertEquals(uuid, pref("uuid"));
        assertEquals(1, count("toast " + text("mk_bind_account_success")));
    }
}
