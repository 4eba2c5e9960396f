/*
 * Implements the game's five listener interfaces. Each callback appends one text line to got: a
 * short tag, plus the argument when there is one. Tests compare got with expected lists in call
 * order.
 */
package com.mk.overseas.sdk;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/** The game's listeners for jobs 10-15: each call the plug-in makes is kept as one line. */
class Recorder implements GoogleProductListListener, OnFirebasePushListener, OnGoogleCommentListener,
        RecoverySubListener, RewardVideoAdListener {
    /**
     * Never cleared. Tests make a new Recorder per request when they need one answer alone, as
     * ProductListTest.products does.
     */
    final List<String> got = new ArrayList<>();

    public void onGoogleProductList(String productList) { got.add("products " + productList); }
    public void firebaseToken(String firebaseToken) { got.add("token " + firebaseToken); }
    public void firebasePushMsg(String pushMsg) { got.add("push " + pushMsg); }
    public void googleCommentSuceess() { got.add("comment success"); }
    public void googleCommentFail() { got.add("comment fail"); }
    public void onRecoverySubSuccess() { got.add("recovery success"); }
    public void onRecoverySubFail() { got.add("recovery fail"); }
    public void onRequestADSuccess() { got.add("ad loaded"); }
    public void onRequestADFail(int code) { got.add("ad fail " + code); }
    public void onRewardVideoAdComplete() { got.add("ad complete"); }
    public void onRewardVideoAdClose() { got.add("ad close"); }
}
