package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play billing client (com.android.billingclient, served by no registry; the
 * store itself can't be had). It connects at once, owns nothing and ends every purchase flow
 * unpaid with BILLING_UNAVAILABLE.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** Purchases the store holds for this player: none, as nothing is ever paid here. */
    static final List<Purchase> owned = new ArrayList<>();

    final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getType().equals(skuType)) {
                result.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, result);
    }

    /** Starts a purchase; without a store it ends unpaid and the listener hears why. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    /** Consumes an owned purchase (consumeAsync under its obfuscated name). */
    public void a(String purchaseToken, f consumeListener) {
        for (int k = 0; k < owned.size(); k++) {
            if (owned.get(k).getPurchaseToken().equals(purchaseToken)) {
                owned.remove(k);
                consumeListener.a();
                return;
            }
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
