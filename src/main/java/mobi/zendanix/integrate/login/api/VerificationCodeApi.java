/*
 * Declares the call that checks an emailed code during password recovery: Params sends the account
 * and the code, and Results carries an empty Data, so the outcome comes only from BaseResult.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 找回密码时校验验证码
 */
public class VerificationCodeApi extends BaseApi<VerificationCodeApi.Params,
        VerificationCodeApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "找回密码时校验验证码";
    }

    @Override
    protected String getUrlPath() {
        return "api/email_token_verify";
    }

    public static class Params {
        /**登录标识的值*/
        @SerializedName("login_account")
        public String loginAccount;
        /**验证码*/
        public String code;
    }

    /**
     * Has no fields, so Gson drops any members in the reply's data.
     */
    public static class Data {}

    public static class Results extends BaseResult {
        public Data data;
    }
}
