// Stand-in for the U8 framework (the host): receives the push token and push messages.
package com.u8.sdk.ad;

public interface OnFirebasePushListener {
    void firebaseToken(String firebaseToken);

    void firebasePushMsg(String pushMsg);
}
