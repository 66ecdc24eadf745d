/*
 * Reports a finished Google purchase back to payment/google/notify on the pay host. Params carries
 * the purchase data and its signature together with the order ids and the account. urlParams, set
 * through appendParams, adds an optional query string to the URL.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GoogleNotifyApi extends BaseApi<GoogleNotifyApi.Params,GoogleNotifyApi.Results> {

    public String urlParams = null;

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
        return "Google 支付回调";
    }

    @Override
    protected String getUrlPath() {
        return "payment/google/notify";
    }

    public static class Params{

        @SerializedName("purchase_data")
        public String purchaseData;

        public String signature;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("channel_order_id")
        public String channelOrderId;

        @SerializedName("login_account")
        public String loginAccount;

        @SerializedName("cp_test_pay_callback")
        public String cpTestPayCallback;

        @SerializedName("cp_test_pay_key")
        public String cpTestPayKey;

    }

    /**
     * Results adds no fields, so the reply is read only into what BaseResult declares and any data
     * key is ignored.
     */
    public static class Results extends BaseResult{

    }

}
