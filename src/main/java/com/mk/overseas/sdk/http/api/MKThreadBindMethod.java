/*
 * Posts a request to bind a third-party account; its five public fields are the parameters, passed
 * with the login key to the form builder.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * 绑定第三方账号
 */
public class MKThreadBindMethod extends MKBaseMethod {

    public String open_id;
    public String third_token;
    public String type;
    public String uuid;
    public String token;

    public void post(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_ACCOUNT_BIND, MKConstants.MK_LOGIN_KEY, null, handler);
    }
}
