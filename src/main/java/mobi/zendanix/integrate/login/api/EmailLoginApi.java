/*
 * Declares the email login call: getUrl joins a fixed host with the relative path from getUrlPath,
 * getDesc gives a readable label, Params holds the request fields, and Results adds a LoginData
 * payload to BaseResult.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Email 登录
 */
public class EmailLoginApi extends BaseApi<EmailLoginApi.Params,
        EmailLoginApi.Results> {
    @Override
    protected String getUrl() {
        // Building the URL from getUrlPath keeps the full URL and the path in step, so a path
        // change needs only one edit.
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "Email 登录";
    }

    @Override
    protected String getUrlPath() {
        return "muser/email_login";
    }

    public static class Params {
        /**登陆邮箱*/
        public String email;
        /**登陆类型*/
        public int type;
        /**邮箱验证码*/
        @SerializedName("email_code")
        public String emailCode;
        /**上报本次登录的区服Id*/
        @SerializedName("game_server_id")
        public String gameServerId;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
