/*
 * Posts a device activation request with no parameters of its own, signed with the login key
 * through MKBaseMethod.send.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * 设备激活
 */
public class MKActivateMethod extends MKBaseMethod {

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_ACTIVA_SDK, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
