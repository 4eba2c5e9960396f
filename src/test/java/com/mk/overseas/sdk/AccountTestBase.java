package com.mk.overseas.sdk;

import android.widget.TextView;

import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/** Steps the account jobs share: the player's taps and sign-ins, and what the SDK stored. */
public abstract class AccountTestBase extends JobTestBase {

    protected static String pref(String key) {
        return (String) MKSharedPreferencesUtil.getParam(app(), key, "");
    }

    /** What U8 must get for the stored account. */
    protected static String loginJson() {
        return "{\"platformUserName\":\"" + pref("showName") + "\"}";
    }

    protected int count(String prefix) {
        int n = 0;
        for (String line : host.lines) {
            if (line.startsWith(prefix)) n++;
        }
        return n;
    }

    protected String textOf(String idName) {
        return ((TextView) host.top().findViewById(MKResourceUtil.getId(app(), idName))).getText().toString();
    }

    protected void tap(String name) {
        host.tap(name);
        host.settle();
    }

    protected void icon(int n) {
        host.icon(n);
        host.settle();
    }

    protected void signIn(String id) {
        host.signIn(new String[]{"signin", id, "tok-" + id});
        host.settle();
    }

    protected void cancelSignIn() {
        host.signIn(new String[]{"signin", "cancel"});
        host.settle();
    }

    protected void openCentre() {
        host.user.showAccountCenter();
        host.settle();
    }

    /** From the open centre: bind row, Google icon, signed in as googleId. */
    protected void bindGoogle(String googleId) {
        tap("mk_user_center_bind_rl");
        icon(1);
        signIn(googleId);
    }

    protected void closeAll() {
        MKActivityManager.getAppManager().finishAllActivity();
        host.settle();
    }

    protected void accountLogin(String deviceId) {
        host.user.accountLogin(deviceId);
        host.settle();
    }

    /** Another device's guest bound to googleId (its uuid is returned); then this device's guest, no screens. */
    protected String boundElsewhere(String googleId) {
        startGame(true);
        accountLogin("dev-B");
        openCentre();
        bindGoogle(googleId);
        closeAll();
        String other = pref("uuid");
        MKSharedPreferencesUtil.setParam(app(), "uuid", "");
        accountLogin("dev-A");
        return other;
    }
}
