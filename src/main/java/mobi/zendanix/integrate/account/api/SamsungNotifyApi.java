/*
 * Reports a Samsung payment result to the pay service, with the order ids, the purchase id and two
 * test-only fields. getUrl joins the pay service base, getUrlPath and optional query text from
 * appendParams. Results has nothing beyond BaseResult.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 三星支付回调
 */

public class SamsungNotifyApi extends BaseApi<SamsungNotifyApi.Params,SamsungNotifyApi.Results>{

    /**
     * While this is null, no question mark is added to the URL.
     */
    public String urlParams = null;

    /**
     * This replaces the stored text rather than adding to it, with no encoding.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // For example, "t=1" gives payment/samsung/notify?t=1.
        if (urlParams != null) {
            return "https://pay.service.example/" + getUrlPath() + "?" + urlParams;
        } else {
            return "https://pay.service.example/" + getUrlPath();
        }
    }

    @Override
    protected String getDesc() {
        return "三星支付回调";
    }

    @Override
    protected String getUrlPath() {
        return "payment/samsung/notify";
    }

    /**
     * These fields are all strings, so any left null are skipped by Gson's default settings rather
     * than sent as empty.
     */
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
         * 三星支付purchaseId
         */
        @SerializedName("purchase_id")
        public String purchaseId;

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
