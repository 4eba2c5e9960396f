/*
 * Sends a token login request: the public uuid and token fields become the POST parameters, signed
 * with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * token自动登录
 */
public class MKAutoLoginMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_TOKEN_LOGIN, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
