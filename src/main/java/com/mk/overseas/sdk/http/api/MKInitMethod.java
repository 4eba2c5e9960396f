/*
 * Fetches the game's configuration settings from the server with no parameters of its own, signed
 * with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * 获取游戏配置参数
 */
public class MKInitMethod extends MKBaseMethod {

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_SETTING_INIT, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
