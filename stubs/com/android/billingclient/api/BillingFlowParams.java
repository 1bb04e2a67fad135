// Stand-in for Google Play Billing: parameters of a purchase flow (the products to buy).
package com.android.billingclient.api;

import java.util.ArrayList;

public final class BillingFlowParams {

    public final ArrayList<SkuDetails> skuDetailsList;

    BillingFlowParams(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

        public Builder setSkuDetailsList(ArrayList<SkuDetails> skuDetailsList) {
            this.skuDetailsList = new ArrayList<>(skuDetailsList);
            return this;
        }

        public BillingFlowParams build() {
            // Builds even with an empty list, whereas the library's build() rejects missing
            // product details.
            return new BillingFlowParams(skuDetailsList);
        }
    }
}
