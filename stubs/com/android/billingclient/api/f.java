package com.android.billingclient.api;

/**
 * Stand-in for the Play billing client's consume listener under its obfuscated name (no registry
 * serves it): a() is told when a purchase was consumed.
 */
public interface f {
    void a();
}
