// Stand-in for the Play Billing library: the client; catalogue and history come from billing/store.json, no purchase is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, while Play Billing's build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener and a missing enablePendingPurchases call, both of which make
         * Play Billing's build throw.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        BillingResult r = check(params.getSkuType() != null, "sku type missing");
        if (r.getResponseCode() == BillingResponseCode.OK) {
            try {
                // Products come from billing/store.json rather than Play, re-read on each query; a
                // missing file or bad entry is answered as ERROR with the exception text.
                JSONArray products = store().getJSONArray("products");
                for (String id : params.getSkusList()) {
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject p = products.getJSONObject(i);
                        if (id.equals(p.getString("productId")) && params.getSkuType().equals(p.getString("type"))) {
                            found.add(new SkuDetails(p.toString()));
                        }
                    }
                }
            } catch (Exception e) {
                r = result(BillingResponseCode.ERROR, e.toString());
            }
        }
        final BillingResult answer = r;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, found);
            }
        });
    }

    /** The player never pays here: a valid flow is answered OK and then cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult r = check(params.getSkuDetails() != null, "sku details missing");
        // The activity is ignored and no purchase screen is shown.
        final BillingResult outcome = r.getResponseCode() == BillingResponseCode.OK
                ? result(BillingResponseCode.USER_CANCELED, "purchase not completed") : r;
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(outcome, null);
            }
        });
        return r;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        // Only checks that a token is present; nothing is consumed, unlike Play Billing.
        final BillingResult r = check(!isEmpty(params.getPurchaseToken()), "purchase token missing");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(r, params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult r = check(!isEmpty(params.getPurchaseToken()), "purchase token missing");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(r);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        BillingResult r = check(skuType != null, "sku type missing");
        if (r.getResponseCode() == BillingResponseCode.OK) {
            try {
                JSONArray history = store().getJSONArray("history");
                for (int i = 0; i < history.length(); i++) {
                    JSONObject h = history.getJSONObject(i);
                    if (skuType.equals(h.getString("type"))) {
                        records.add(new PurchaseHistoryRecord(h.getJSONObject("purchase").toString(), h.getString("signature")));
                    }
                }
            } catch (Exception e) {
                r = result(BillingResponseCode.ERROR, e.toString());
            }
        }
        final BillingResult answer = r;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(answer, records);
            }
        });
    }

    /** OK when connected and the request is valid. */
    private BillingResult check(boolean valid, String problem) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return valid ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.DEVELOPER_ERROR, problem);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject store() throws Exception {
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing/store.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
