/*
 * A single no-argument callback telling implementers to redraw the account-binding screen.
 */
package com.mk.overseas.sdk.api;

/**
 * 刷新绑定账号界面
 */
public interface OnRefreshBindAccountUIListener {
    void refreshUI();
}
