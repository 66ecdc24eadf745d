/*
 * Declares the account login call on the muser/login path: Params carries an identifier type and
 * value with a password, a session id and a device type, and Results returns a LoginData like the
 * other login calls.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * MG 登录
 */
public class MgLoginApi extends BaseApi<MgLoginApi.Params,
        MgLoginApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "MG 登录";
    }

    @Override
    protected String getUrlPath() {
        // Only the path differs from the register call's muser/register; the host part comes from
        // getUrl.
        return "muser/login";
    }

    public static class Params {
        /**登录标识类型*/
        @SerializedName("login_type")
        public String loginType;
        /**登录标识的值*/
        @SerializedName("login_account")
        public String loginAccount;
        /**登录密码*/
        public String password;
        /**
         * session_id is the same key that SessionLoginApi.Params sends.
         */
        @SerializedName("session_id")
        public String sessionId;
        /**设备类型*/
        @SerializedName("device_type")
        public String deviceType;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
