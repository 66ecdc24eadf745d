/*
 * Builds the order request's JSON from the given account, the stored login type and the SDK
 * version. When they are present it adds the role data and the pay data; role and pay are each
 * optional as a group.
 */
package smwl.request;

import android.content.Context;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import smwl.account.LoginTypeHelper;
import smwl.log.Logger;

/**
 * 下单（get_order_id）请求的公共参数。缺少的值不放入，不抛异常。
 */
public class OrderRequestBuilder {

    public static JSONObject build(Context ctx, String loginAccount, RoleInfo role, PayInfo pay) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_account", loginAccount);
            // Reads the stored last login type, which is 0 when none was recorded.
            params.put("login_type", LoginTypeHelper.getInstance().getLoginType(ctx));
            params.put("sdk_version", Constants.SdkConfig.SDK_VERSION_NAME);
            if (role != null) {
                params.put("role_id", role.getRoleId());
                params.put("role_name", role.getRoleName());
            }
            if (pay != null) {
                params.put("game_server_id", pay.getGameServerId());
                params.put("cp_order_id", pay.getCpOrderId());
                // product_id is filled from the channel order id getter.
                params.put("product_id", pay.getChannelOrderId());
                // The fee goes out as text, and the same value is repeated as channel_total_fee;
                // the currency is likewise repeated as pay_currency.
                params.put("total_fee", String.valueOf(pay.getTotalFee()));
                params.put("currency", pay.getCurrency());
                params.put("currency_code", pay.getCurrencyCode());
                params.put("pay_currency", pay.getCurrency());
                params.put("channel_total_fee", String.valueOf(pay.getTotalFee()));
            }
        } catch (JSONException e) {
            // A failing put stops the filling, and the keys added before it are still returned.
            Logger.log("【 Pay 】", "OrderRequestBuilder.build", e);
        }
        return params;
    }
}
