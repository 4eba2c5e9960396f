// Stand-in for the U8 framework (the host): the user plug-in base class; every method does nothing until a plug-in overrides it.
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

public class U8UserAdapter {

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login() {
    }

    public void switchLogin() {
    }

    public void showAccountCenter() {
    }

    public void gameEvent(String eventId, Map<String, Object> eventData) {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void accountLogin(String account) {
    }

    public void getGoogleProductList(GoogleProductListListener googleProductListListener) {
    }

    public void recoverySub(String server_id, String extra, RecoverySubListener recoverySubListener) {
    }

    public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener) {
    }

    public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
    }

    public void openGoogleComment(OnGoogleCommentListener onGoogleCommentListener) {
    }
}
