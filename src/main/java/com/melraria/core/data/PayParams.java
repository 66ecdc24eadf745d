/*
 * Builds a pay request once from the game's JSON through create; afterwards it is only read
 * through its getters, and MelraRiaUserPay.pay hands it unchanged to the login_pay plugin.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Pay JSON: {"serverId","orderId","amount","currency","waresid"}. Malformed JSON gives
 * empty values.
 */
public class PayParams {
    private String serverId = "";
    private String orderId = "";
    private float amount;
    private String currency = "";
    private String waresid = "";

    public static PayParams create(String json) {
        PayParams params = new PayParams();
        try {
            JSONObject obj = new JSONObject(json);
            // optString returns "" for a missing key, so after a successful parse no string field
            // is ever null.
            params.serverId = obj.optString("serverId");
            params.orderId = obj.optString("orderId");
            // A missing or non-numeric amount becomes 0. The double is then narrowed to float,
            // which keeps about seven significant digits, so 12345678.9 becomes 12345679.
            params.amount = (float) obj.optDouble("amount", 0);
            params.currency = obj.optString("currency");
            params.waresid = obj.optString("waresid");
        } catch (JSONException e) {
            // When parsing throws, the fields keep their initial "" and 0, so callers still get an
            // object and never null.
            MelraRiaLog.e("PayParams", "支付参数格式错误: " + json);
        }
        return params;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The product id.
     */
    public String getWaresid() {
        return waresid;
    }
}
