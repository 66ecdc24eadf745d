/*
 * Asks the api host for the number of unread customer-service messages for login_account; the
 * passport calls use a different host. The count arrives in Data.num inside Results.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class CustomerMsgUnreadNumApi extends BaseApi<CustomerMsgUnreadNumApi.Params, CustomerMsgUnreadNumApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "客服消息未读数";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/customer_msg_unread_num";
    }

    public static class Params {
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

    }

    public static class Data {
        /**
         * num is a primitive int, so a reply without a num key reads as 0 unread.
         */
        public int num;
    }

    public static class Results extends BaseResult {
        public CustomerMsgUnreadNumApi.Data data;
    }

}
