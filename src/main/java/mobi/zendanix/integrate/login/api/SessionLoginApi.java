/*
 * Declares the session login call: Params sends a username, a login account and a session id, and
 * Results returns a LoginData, the same payload type the password and third-party logins use.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Session 登录
 */
public class SessionLoginApi extends BaseApi<SessionLoginApi.Params,
        SessionLoginApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "Session 登录";
    }

    @Override
    protected String getUrlPath() {
        return "muser/session_login";
    }

    public static class Params {
        /**登录账号*/
        public String username;
        /**登录标识的值*/
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("session_id")
        public String sessionId;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
