package com.android.billingclient.api;

import java.util.Collections;

/** Tests only: the store's side of a paid purchase, which the billing stand-in never takes. */
public final class TestStore {

    private TestStore() {
    }

    /** The store records a purchase as owned by this player. */
    public static Purchase own(String sku) {
        Purchase purchase = new Purchase(sku, BillingClient.SkuType.INAPP, "token" + BillingClient.owned.size());
        BillingClient.owned.add(purchase);
        return purchase;
    }

    /** A purchase flow the player paid for: owned, and handed to the client's listener. */
    public static void completePurchase(BillingClient client, String sku) {
        client.listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(own(sku)));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
