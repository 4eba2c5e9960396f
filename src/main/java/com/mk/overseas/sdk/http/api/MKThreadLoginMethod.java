/*
 * Logs in with a third-party account; open_id, token and type are the posted parameters, passed
 * with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * 第三方登录
 */
public class MKThreadLoginMethod extends MKBaseMethod {

    public String open_id;
    // 第三方token
    public String token;
    public String type;

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_THREAD_LOGIN, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
