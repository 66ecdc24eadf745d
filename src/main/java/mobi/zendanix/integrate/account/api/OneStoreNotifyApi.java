/*
 * Reports a OneStore payment result to the pay service. Params holds the order, purchase and
 * signature fields. getUrl joins the pay service base address, getUrlPath and any query text
 * stored by appendParams. Results adds nothing to BaseResult.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * OneStore 支付回调
 */

public class OneStoreNotifyApi extends BaseApi<OneStoreNotifyApi.Params,OneStoreNotifyApi.Results>{

    /**
     * Raw query text for getUrl. While it is null, the URL gets no question mark at all.
     */
    public String urlParams = null;

    /**
     * This replaces any earlier value instead of adding to it. The text is used exactly as given,
     * with no encoding. getUrl reads the field each time it runs, so this only affects URLs built
     * after the call.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // For example, appendParams("a=1") gives the base address plus
        // payment/onestore/notify?a=1. An empty string still adds a bare question mark.
        if (urlParams != null) {
            return "https://pay.service.example/" + getUrlPath() + "?" + urlParams;
        } else {
            return "https://pay.service.example/" + getUrlPath();
        }
    }

    @Override
    protected String getDesc() {
        return "OneStore 支付回调";
    }

    @Override
    protected String getUrlPath() {
        return "payment/onestore/notify";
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
         * 渠道订单 id
         */
        @SerializedName("channel_order_id")
        public String channelOrderId;

        /**
         * 支付回调签名
         */
        public String signature;

        /**
         * OneStore 支付purchaseId
         */
        @SerializedName("purchase_id")
        public String purchaseId;

        /**
         * Sent under the purchase_data key. The signature field above has no annotation, so Gson
         * keys it by its own field name by default.
         */
        @SerializedName("purchase_data")
        public String purchaseData;

        /**
         * 回调地址,该参数只在测试环境时用到
         */
        @SerializedName("cp_test_pay_callback")
        public String cpTestPayCallback;

        /**
         * 支付成功签名,该参数只在测试环境时用到
         */
        @SerializedName("cp_test_pay_key")
        public String cpTestPayKey;
    }

    public static class Results extends BaseResult{
    }
}
