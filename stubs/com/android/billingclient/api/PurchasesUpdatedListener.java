package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing client's purchase listener (no registry serves it). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
