/*
 * A single callback that hands over an untyped list of product details.
 */
package com.mk.overseas.sdk.api;

import java.util.ArrayList;

/**
 * 单一类型（inapp/subs）商品详情回调
 */
public interface OnGoogleProductListListener {
    void OnProductListCallback(ArrayList result);
}
