/*
 * A single callback carrying a numeric status and an order information object.
 */
package com.mk.overseas.sdk.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;

/**
 * Google支付结果回调：1 成功，2 失败，3 取消/订单或验证失败
 */
public interface OnGooglePayDoneListener {
    void payDoneCallBack(int status, MKGoogleOrderInfo orderInfo);
}
