/*
 * Logs in as a guest by posting the device_id field, signed with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * 游客登录
 */
public class MKTouristLoginMethod extends MKBaseMethod {

    public String device_id;

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_TOURIST_LOGIN, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
