package com.android.billingclient.api;

/** Stand-in for the Play billing client's purchase request (no registry serves it). */
public class BillingFlowParams {
    /**
     * Stored but never read back, where the billing library offers getSku and getSkuType.
     */
    private String sku;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
