/*
 * Places a Google Play order: the order info's data goes in as extra, so send builds the body with
 * makePostGoogleData from it, the account field and the pay secret.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * Google支付下单
 */
public class MKGooglePayGetOrderMethod extends MKBaseMethod {

    public String account;

    public void postGoogleOrder(MKGoogleOrderInfo orderInfo, MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_GOOGLE_ORDER, MKConstants.MK_PAY_SECRET, orderInfo.getData(), handler);
    }
}
