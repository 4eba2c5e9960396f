// Stand-in for the U8 framework (the host): receives the product list as a JSON array string.
package com.u8.sdk.ad;

public interface GoogleProductListListener {
    void onGoogleProductList(String productList);
}
