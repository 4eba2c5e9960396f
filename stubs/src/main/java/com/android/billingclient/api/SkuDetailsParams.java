// Stand-in for the Play Billing library: which product ids of which type to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private List<String> skusList = new ArrayList<>();
    private String skuType;

    private SkuDetailsParams() {
    }

    List<String> getSkusList() {
        return skusList;
    }

    String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /**
         * Returns the builder's one object, so later setters alter it; Play Billing builds anew.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
