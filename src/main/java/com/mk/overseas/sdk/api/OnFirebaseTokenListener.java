package com.mk.overseas.sdk.api;

/**
 * Firebase token 及推送消息回调
 */
public interface OnFirebaseTokenListener {
    void firebaseToken(String firebaseToken);

    /** pushMsg: {"firebasePushTitle":..., "firebasePushMsg":...} */
    void firebasePushMsg(String pushMsg);
}
