/*
 * Reports a Google subscription receipt: the recover info's data is passed as extra and combined
 * with the receipt_data, uuid and token fields under the pay secret.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * Google订阅收据上报
 */
public class MKGooglePayRecoverOrderMethod extends MKBaseMethod {

    public String receipt_data;
    public String uuid;
    public String token;

    public void postGoogleRecoverOrder(MKGoogleRecoverInfo recoverInfo, MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_GOOGLE_SUBS_RECOVER, MKConstants.MK_PAY_SECRET, recoverInfo.getData(), handler);
    }
}
