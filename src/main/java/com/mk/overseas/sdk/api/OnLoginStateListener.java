/*
 * Login-state callbacks: login with visitor flag, failure, bind by type, account switch.
 */
package com.mk.overseas.sdk.api;

/**
 * 登录状态回调
 */
public interface OnLoginStateListener {
    /** uuid: 实际传入 showName */
    void loginSuccess(String uuid, Boolean isVistor);

    void loginFail();

    void bindSuccess(int thirdType);

    void switchLoginSuccess(String uuid);
}
