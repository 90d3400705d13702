package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing client's purchase record (no registry serves it). */
public class Purchase {
    private final String sku;
    private final String type;
    private final String purchaseToken;

    Purchase(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            // Drops responseCode, unlike the billing library, whose PurchasesResult returns it
            // from getResponseCode.
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
