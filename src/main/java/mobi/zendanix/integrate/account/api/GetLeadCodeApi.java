/*
 * Fetches the account's own lead code from api/own_lead_code on the passport host. It sends
 * login_account and session_id and reads the code from Data.leadcode.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GetLeadCodeApi extends BaseApi<GetLeadCodeApi.Params, GetLeadCodeApi.Results> {
    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取引继码";
    }

    @Override
    protected String getUrlPath() {
        return "api/own_lead_code";
    }

    public static class Params {
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 会话ID
         */
        @SerializedName("session_id")
        public String sessionId;


    }

    public static class Data {
        /**
         * 引继码
         */
        public String leadcode;
    }


    public static class Results extends BaseResult {
        public GetLeadCodeApi.Data data;
    }
}
