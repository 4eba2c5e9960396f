/*
 * Three no-argument callbacks: init success, init failure, and app exit.
 */
package com.mk.overseas.sdk.api;

/**
 * 初始化回调
 */
public interface OnInitListener {
    void initSuccess();

    void initFail();

    /** 用户拒绝隐私协议后退出游戏 */
    void exitAppCallBack();
}
