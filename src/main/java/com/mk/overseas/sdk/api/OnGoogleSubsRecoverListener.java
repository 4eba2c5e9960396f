package com.mk.overseas.sdk.api;

/**
 * 订阅恢复回调：服务器 error 字段，0 为成功，10001 为请求失败
 */
public interface OnGoogleSubsRecoverListener {
    void OnRestoreCallback(int result);
}
