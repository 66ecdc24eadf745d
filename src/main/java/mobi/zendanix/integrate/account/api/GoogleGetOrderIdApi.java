/*
 * Creates a payment order for a Google purchase on the pay host. The caller fills Params with
 * account, role, server, product and amount details and may attach a raw query string through
 * appendParams. The server's order_id and product_id come back in Data. getUrl reads urlParams on
 * every call, so the value set last before the URL is built is the one used. The Huawei and
 * OneStore order calls share this same shape.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GoogleGetOrderIdApi extends BaseApi<GoogleGetOrderIdApi.Params, GoogleGetOrderIdApi.Results> {


    /**
     * urlParams is per-instance state, and null means the URL gets no query string.
     */
    public String urlParams = null;

    /**
     * appendParams replaces any earlier value instead of adding to it, and the string is inserted
     * as given, so it must already be a valid, encoded query.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        if(urlParams!=null){
            return "https://pay.game-platform.example/" + getUrlPath()+"?"+urlParams;
        }
        return "https://pay.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取 Google 支付订单";
    }

    @Override
    protected String getUrlPath() {
        return "payment/google/get_order_id";
    }


    public static class Params {
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 登录类型
         */
        @SerializedName("login_type")
        public int loginType;

        /**
         * CP订单号
         */
        @SerializedName("cp_order_id")
        public String cpOrderId;

        /**
         * 商品ID
         */
        @SerializedName("product_id")
        public String productId;

        /**
         * 游戏角色ID
         */
        @SerializedName("role_id")
        public String roleId;

        /**
         * 游戏角色名称
         */
        @SerializedName("role_name")
        public String roleName;

        /**
         * 游戏服务器ID
         */
        @SerializedName("game_server_id")
        public String gameServerId;

        /**
         * 支付接口 ID
         */
        @SerializedName("payway_id")
        public int paywayId;

        /**
         * 金额
         */
        @SerializedName("total_fee")
        public String totalFee;

        /**
         * 渠道币种
         */
        @SerializedName("channel_currency")
        public int channelCurrency;

        /**
         * 渠道金额
         */
        @SerializedName("channel_total_fee")
        public String channelTotalFee;
        /**
         * 支付币种 ISO 4217 名称缩写
         */
        @SerializedName("pay_currency")
        public String payCurrency;

        /**
         * 支付币种 ISO 4217 货币代码
         */
        @SerializedName("currency_code")
        public String currencyCode;
        /**
         * 货币
         */
        public int currency;

    }

    public static class Data {

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("product_id")
        public String productId;
    }


    public static class Results extends BaseResult {
        public Data data;
    }
}
