/*
 * Stand-in for Google Play Billing Library (com.android.billingclient:billing): not the real library.
 * A plain local stand-in so the project can run without the Play Store; see BillingClient.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
