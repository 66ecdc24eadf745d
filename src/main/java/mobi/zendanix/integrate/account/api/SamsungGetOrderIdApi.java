/*
 * Requests a server order id for a Samsung purchase. Params sends the account, role, amount and
 * product. It also sends a second amount and currency pair for the channel next to the game's own
 * pair. Results.data returns the product id and order id. getUrl appends any query text stored
 * through appendParams after the path.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 获取三星支付订单
 */

public class SamsungGetOrderIdApi extends BaseApi<SamsungGetOrderIdApi.Params, SamsungGetOrderIdApi.Results> {

    /**
     * While this is null, getUrl returns the path with no question mark.
     */
    public String urlParams = null;

    /**
     * This overwrites the earlier value, and the text is used without encoding.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // With "a=1&b=2", the result is payment/samsung/get_order_id?a=1&b=2.
        if (urlParams != null) {
            return "https://pay.service.example/" + getUrlPath() + "?" + urlParams;
        } else {
            return "https://pay.service.example/" + getUrlPath();
        }
    }

    @Override
    protected String getDesc() {
        return "获取三星支付订单";
    }

    @Override
    protected String getUrlPath() {
        return "payment/samsung/get_order_id";
    }

    public static class Params {

        /**
         * 登陆用户名
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 登陆类型
         */
        @SerializedName("login_type")
        public int loginType;

        /**
         * 游戏服务器id
         */
        @SerializedName("game_server_id")
        public String gameServerId;

        /**
         * 游戏角色id
         */
        @SerializedName("role_id")
        public String roleId;

        /**
         * 游戏角色名
         */
        @SerializedName("role_name")
        public String roleName;

        /**
         * cp 订单id
         */
        @SerializedName("cp_order_id")
        public String cpOrderId;

        /**
         * 花费金额
         */
        @SerializedName("total_fee")
        public String totalFee;

        /**
         * 货币代号
         */
        public int currency;
        /**
         * The numeric currency above has no annotation, so Gson keys it as currency. This string
         * code goes under currency_code.
         */
        @SerializedName("currency_code")
        public String currencyCode;

        /**
         * This is an int, so an unset value is sent as 0 and is never omitted.
         */
        @SerializedName("payway_id")
        public int paywayId;

        /**
         * 产品id
         */
        @SerializedName("product_id")
        public String productId;

        /**
         * 支付货币单位
         */
        @SerializedName("pay_currency")
        public String payCurrency;

        /**
         * 渠道货币代号
         */
        @SerializedName("channel_currency")
        public int channelCurrency;

        /**
         * 渠道货币单位价格
         */
        @SerializedName("channel_total_fee")
        public String channelTotalFee;
    }

    public static class Results extends BaseResult {
        /**
         * This stays null if the reply lacks a data object, so check it before use.
         */
        public SamsungGetOrderIdApi.Data data;
    }

    /**
     * Reply payload. The orderId is what the notify call sends back as order_id.
     */
    public static class Data {

        /**
         * 产品 id
         */
        @SerializedName("product_id")
        public String productId;

        /**
         * 服务器订单id
         */
        @SerializedName("order_id")
        public String orderId;

    }

}
