/*
 * Wraps a Play Billing client for one SKU type. The constructor connects; when setup finishes the
 * listener's onBillingClientSetupFinished runs (always after the constructor has returned). pay
 * looks up the product and launches the purchase with the server order id attached; a purchased
 * item is consumed (inapp) or acknowledged (subs) and then reported with the server order id.
 * Product details and purchase history queries are also offered for the product list and the
 * subscription recovery.
 */
package com.mk.overseas.sdk;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mk.overseas.sdk.util.MKLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The client is built with this object as its listener, so the outcome of every purchase flow
 * reaches onPurchasesUpdated. orderId is the state that links pay to the later report in
 * purchaseFinished.
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBillingManager";

    private final Activity activity;
    private final String skuType;
    private final OnGooglePurchaseFinishListener listener;
    private final BillingClient billingClient;
    /**
     * The server order id given to pay; reported with the purchase.
     */
    private String orderId;

    public GoogleBillingManager(Activity activity, String skuType) {
        // Without a listener, the setup result is only logged.
        this(activity, skuType, null);
    }

    /**
     * The last argument is not used; this behaves as the three-argument form.
     */
    public GoogleBillingManager(Activity activity, String skuType, OnGooglePurchaseFinishListener listener, int mode) {
        this(activity, skuType, listener);
    }

    public GoogleBillingManager(Activity activity, String skuType, OnGooglePurchaseFinishListener listener) {
        this.activity = activity;
        this.skuType = skuType;
        this.listener = listener;
        // Play Billing requires enablePendingPurchases before build will succeed. The connection
        // is started at once and reports back asynchronously.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                MKLogger.i(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
                if (null == GoogleBillingManager.this.listener) {
                    return;
                }
                // Only an OK setup counts as finished. Every other code reaches the listener as a
                // failed purchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    GoogleBillingManager.this.listener.onBillingClientSetupFinished();
                } else {
                    GoogleBillingManager.this.listener.onBillingPurchaseFailed();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; nothing here reconnects.
                MKLogger.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public void pay(String productId, String orderId) {
        MKLogger.i(TAG, "pay " + productId + " " + orderId);
        // Held until purchaseFinished reads it. A later call to pay replaces it.
        this.orderId = orderId;
        // Details are looked up for this single id only, under the SKU type this manager was built
        // for.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A lookup that succeeds but finds nothing, for example an unknown product id,
                // also ends in onBillingPurchaseFailed.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || null == list || list.isEmpty()) {
                    MKLogger.i(TAG, "no details of " + productId + ": " + billingResult.getResponseCode());
                    listener.onBillingPurchaseFailed();
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(list.get(0)).setObfuscatedAccountId(orderId).build();
                // The outcome of the flow arrives in onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                MKLogger.i(TAG, "launchBillingFlow " + result.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        MKLogger.i(TAG, "onPurchasesUpdated " + code);
        // Only purchases in the PURCHASED state are handled. Pending ones are skipped without any
        // callback, and an OK result with a null list triggers no callback either.
        if (code == BillingClient.BillingResponseCode.OK && null != purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation by the user gets its own callback; every other error code counts as a
            // failure.
            listener.onBillingPurchaseCanel();
        } else {
            listener.onBillingPurchaseFailed();
        }
    }

    private void handlePurchase(final Purchase purchase) {
        // Subscriptions are acknowledged and everything else is consumed. Consuming is what lets
        // an in-app item be bought again. Both paths end in purchaseFinished.
        if (BillingClient.SkuType.SUBS.equals(skuType)) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    purchaseFinished(billingResult, purchase);
                }
            });
        } else {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    purchaseFinished(billingResult, purchase);
                }
            });
        }
    }

    /**
     * The response code passed on is that of the consume or acknowledge step, not of the purchase.
     * The order id is the stored server one, and the transaction id is the store's order id.
     */
    private void purchaseFinished(BillingResult billingResult, Purchase purchase) {
        MKLogger.i(TAG, "purchase " + purchase.getOrderId() + " finished " + billingResult.getResponseCode());
        listener.onGooglePurchaseFinish(billingResult.getResponseCode(), orderId, purchase.getOrderId(),
                purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime());
    }

    /**
     * Calls back once: a map per product found, or an empty list for no ids or an error.
     */
    public void querySkuDetailsAsync(String type, ArrayList ids, final onGoogleProductsListener productsListener) {
        final ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        if (ids.isEmpty()) {
            productsListener.onProductList(result);
            return;
        }
        List<String> skus = new ArrayList<String>();
        for (Object id : ids) {
            skus.add(String.valueOf(id));
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                MKLogger.i(TAG, "onSkuDetailsResponse " + billingResult.getResponseCode());
                // A failed query or a null list still calls back once, with the empty list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != list) {
                    for (SkuDetails details : list) {
                        HashMap<String, String> product = new HashMap<String, String>();
                        product.put("product_id", details.getSku());
                        product.put("type", details.getType());
                        product.put("title", details.getTitle());
                        product.put("description", details.getDescription());
                        product.put("price", details.getPrice());
                        product.put("price_currency_code", details.getPriceCurrencyCode());
                        // Micros are kept as text. For example, a price of 0.99 is "990000".
                        product.put("price_amount_micros", String.valueOf(details.getPriceAmountMicros()));
                        result.add(product);
                    }
                }
                productsListener.onProductList(result);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String type, final OnGooglePayOrderRecoverListener recoverListener) {
        // One onRecoverFinished call per history record. An error or an empty history produces no
        // call at all.
        billingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
                MKLogger.i(TAG, "onPurchaseHistoryResponse " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != records) {
                    for (PurchaseHistoryRecord record : records) {
                        recoverListener.onRecoverFinished(record.getOriginalJson(), record.getSignature());
                    }
                }
            }
        });
    }

    /**
     * onBillingPurchaseFailed covers setup errors, missing product details and failed purchase
     * flows. onBillingClientSetupFinished is called only when setup returns OK.
     */
    public interface OnGooglePurchaseFinishListener {
        void onGooglePurchaseFinish(int response, String order_id, String transaction_id, String receipt_data, String signature, long pay_time);

        void onBillingPurchaseCanel();

        void onBillingPurchaseFailed();

        void onBillingClientSetupFinished();
    }

    /**
     * Receives the original JSON and signature of one history record.
     */
    public interface OnGooglePayOrderRecoverListener {
        void onRecoverFinished(String payload, String sign);
    }

    /**
     * Receives a list of string maps, one per product found.
     */
    public interface onGoogleProductsListener {
        void onProductList(ArrayList result);
    }
}
