package com.android.billingclient.api;

/** Stand-in for the Play billing client's connection listener (no registry serves it). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
