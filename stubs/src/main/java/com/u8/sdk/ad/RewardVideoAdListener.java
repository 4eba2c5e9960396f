// Stand-in for the U8 framework (the host): receives rewarded-video events.
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
    void onRequestADSuccess();

    void onRequestADFail(int code);

    void onRewardVideoAdComplete();

    void onRewardVideoAdClose();
}
