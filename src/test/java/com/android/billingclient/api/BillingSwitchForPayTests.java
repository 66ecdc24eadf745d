package com.android.billingclient.api;

/**
 * Test-only switch of the billing stand-in (stubs/): lets a test complete purchases as paid.
 */
public class BillingSwitchForPayTests {
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
