/*
 * Creates a payment order for a Huawei purchase at payment/huawei/get_order_id on the pay host.
 * Params carries account, role, server, product and price details, and appendParams can set an
 * optional raw query string. The order_id and product_id come back in Data.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class HuaweiGetOrderIdApi extends BaseApi<HuaweiGetOrderIdApi.Params, HuaweiGetOrderIdApi.Results> {

    /**
     * urlParams lives on the instance and starts as null, which keeps the query string off the
     * URL.
     */
    public String urlParams = null;

    /**
     * Each call overwrites urlParams, so calling it twice keeps only the second string, and no
     * encoding is applied.
     */
    public void appendParams(String params){
        this.urlParams = params;
    }

    @Override
    protected String getUrl() {
        // getUrl checks urlParams on every call. With "k=v" it returns
        // .../payment/huawei/get_order_id?k=v, and with null it returns the bare path.
        if(urlParams!=null){
            return "https://pay.game-platform.example/" + getUrlPath()+"?"+urlParams;
        }
        return "https://pay.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取 Huawei 支付订单";
    }

    @Override
    protected String getUrlPath() {
        return "payment/huawei/get_order_id";
    }

    /**
     * The primitive ints loginType, paywayId, channelCurrency and currency are sent as 0 when left
     * unset, while unset strings stay null.
     */
    public static class Params{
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

    public static class Data{
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("product_id")
        public String productId;
    }

    public static class Results extends BaseResult{
        public HuaweiGetOrderIdApi.Data data;
    }
}
