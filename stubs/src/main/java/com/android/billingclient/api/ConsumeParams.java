// Stand-in for the Play Billing library: which purchase to consume.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    private ConsumeParams() {
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unchecked and shared; Play Billing builds a copy requiring a token.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}
