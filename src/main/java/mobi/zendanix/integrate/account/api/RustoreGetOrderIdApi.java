/*
 * Asks the pay service for a server order id before a RuStore purchase. Params carries the
 * account, role, amount, currency and product details. Results.data returns the product id and the
 * order id the server assigned. The URL is built from the base address, getUrlPath and the
 * optional query text set through appendParams.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 获取 RuStore 支付订单
 */

public class RustoreGetOrderIdApi extends BaseApi<RustoreGetOrderIdApi.Params, RustoreGetOrderIdApi.Results> {

    /**
     * Query text appended after a question mark. While it is null, the bare path is used.
     */
    public String urlParams = null;

    /**
     * This overwrites rather than appends, and no encoding is applied.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // With urlParams "x=1", this yields payment/rustore/get_order_id?x=1 on the pay service
        // base.
        if (urlParams != null) {
            return "https://pay.service.example/" + getUrlPath() + "?" + urlParams;
        } else {
            return "https://pay.service.example/" + getUrlPath();
        }
    }

    @Override
    protected String getDesc() {
        return "获取 RuStore 支付订单";
    }

    @Override
    protected String getUrlPath() {
        return "payment/rustore/get_order_id";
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
         * Sits beside the int currency above. That one has no annotation and is keyed by its field
         * name, while this string goes out under currency_code.
         */
        @SerializedName("currency_code")
        public String currencyCode;

        /**
         * This is a primitive int, so if it is left unset, Gson writes 0 rather than leaving the
         * key out.
         */
        @SerializedName("payway_id")
        public int paywayId;

        /**
         * 产品id
         */
        @SerializedName("product_id")
        public String productId;
    }

    public static class Results extends BaseResult {
        /**
         * Gson fills this from the reply's data object. It stays null when the reply has no such
         * key, so check it before reading orderId.
         */
        public RustoreGetOrderIdApi.Data data;
    }

    /**
     * The data object of the reply. The orderId here is the server's id, which the notify call
     * later sends back as order_id.
     */
    public static class Data {

        /**
         * 产品 id
         */
        @SerializedName("product_id")
        public String productId;

        /**
         * 服务器订单 id
         */
        @SerializedName("order_id")
        public String orderId;

    }

}
