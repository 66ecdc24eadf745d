/*
 * Stand-in for Google Play Billing Library (com.android.billingclient:billing): not the real library.
 * A plain local stand-in so the project can run without the Play Store; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
