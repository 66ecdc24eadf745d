/*
 * Stand-in for Google Play Billing Library (com.android.billingclient:billing): not the real library.
 * A plain local stand-in so the project can run without the Play Store; see BillingClient.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }
}
