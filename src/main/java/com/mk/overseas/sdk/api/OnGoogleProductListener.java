/*
 * A single callback that receives the whole product list as one string.
 */
package com.mk.overseas.sdk.api;

/**
 * 商品列表回调（JSON 数组字符串）
 */
public interface OnGoogleProductListener {
    void productCallback(String products);
}
