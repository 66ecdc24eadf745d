/*
 * Tells the pay service that a RuStore payment finished, sending the server order id, the channel
 * order id and the invoice id. getUrl builds the address from the pay service base, getUrlPath and
 * optional query text from appendParams. Results carries only what BaseResult defines.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * RuStore 支付回调
 */

public class RustoreNotifyApi extends BaseApi<RustoreNotifyApi.Params,RustoreNotifyApi.Results>{

    /**
     * Null means no query string. Any other value, even an empty string, adds a question mark.
     */
    public String urlParams = null;

    /**
     * This replaces the stored query text, and the text is not encoded.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // For example, "k=v" produces payment/rustore/notify?k=v.
        if (urlParams != null) {
            return "https://pay.service.example/" + getUrlPath() + "?" + urlParams;
        } else {
            return "https://pay.service.example/" + getUrlPath();
        }
    }

    @Override
    protected String getDesc() {
        return "RuStore 支付回调";
    }

    @Override
    protected String getUrlPath() {
        return "payment/rustore/notify";
    }

    public static class Params {

        /**
         * 登陆用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 服务器订单Id
         */
        @SerializedName("order_id")
        public String orderId;

        /**
         * 渠道订单id
         */
        @SerializedName("channel_order_id")
        public String channelOrderId;

        /**
         * 支付服务生成的订单号 id
         */
        @SerializedName("invoice_id")
        public String invoiceId;
    }

    public static class Results extends BaseResult {
    }
}
