// Stand-in for the Play Billing library: which purchase to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    private AcknowledgePurchaseParams() {
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // build returns this builder's one object unchecked; Play Billing builds a new one and
            // requires a token.
            return params;
        }
    }
}
