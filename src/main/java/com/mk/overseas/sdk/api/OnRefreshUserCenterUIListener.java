/*
 * A single no-argument callback telling implementers to redraw the user centre screen.
 */
package com.mk.overseas.sdk.api;

/**
 * 刷新用户中心界面
 */
public interface OnRefreshUserCenterUIListener {
    void refreshUI();
}
