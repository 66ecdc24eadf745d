/*
 * Declares the call that requests a password-reset code by email: Params names the account and an
 * input id, and Results carries an empty Data, so only BaseResult tells the caller whether it
 * worked.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 找回密码时获取验证码
 */
public class SendGetBackPwdCodeApi extends BaseApi<SendGetBackPwdCodeApi.Params,
        SendGetBackPwdCodeApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "找回密码时获取验证码";
    }

    @Override
    protected String getUrlPath() {
        return "api/email_reset_pwd_send";
    }

    public static class Params {
        /**登录邮箱*/
        @SerializedName("login_account")
        public String loginAccount;
        /**
         * inputId is an int, so an unset value is 0 rather than null and still appears in the
         * JSON; OtherLoginApi and RhLoginApi declare input_id as a String.
         */
        @SerializedName("input_id")
        public int inputId;
    }

    /**
     * Has no fields, so Gson discards whatever the reply puts in data.
     */
    public static class Data {}

    public static class Results extends BaseResult {
        public Data data;
    }
}
