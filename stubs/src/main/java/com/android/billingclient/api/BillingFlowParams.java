// Stand-in for the Play Billing library: what a purchase flow is launched for.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId;

    private BillingFlowParams() {
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /**
         * Hands back the builder's own object without checks, whereas Play Billing's build throws
         * when no SkuDetails was set.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
