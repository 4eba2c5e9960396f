/*
 * Submits a Google Play purchase for server verification: every public field here, from receipt
 * data and signature to order and user details, is passed to the form builder with the pay secret.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;

/**
 * Google支付验证
 */
public class MKGooglePayOrderVerifyMethod extends MKBaseMethod {

    public String receipt_data;
    public String order_token;
    public String uuid;
    public String token;
    public String order_id;
    public String pay_time;
    public String status;
    public String user_name;
    public String receipt_signature;

    public void postOrder(MKAsyncHttpResponseHandler handler) {
        send(MKConstants.HTTP_GOOGLE_ORDER_VERIFY, MKConstants.MK_PAY_SECRET, null, handler);
    }
}
