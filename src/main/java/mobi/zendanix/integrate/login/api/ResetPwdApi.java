/*
 * Declares the password reset call, the last step of the emailed-code flow: the path sits under
 * api/ rather than muser/, Params holds the account, code and new password twice, and Results
 * carries an empty Data.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 修改密码
 */
public class ResetPwdApi extends BaseApi<ResetPwdApi.Params,
        ResetPwdApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "修改密码";
    }

    @Override
    protected String getUrlPath() {
        return "api/email_pwd_reset";
    }

    public static class Params {
        /**修改密码用户*/
        @SerializedName("login_account")
        public String loginAccount;
        /**验证码*/
        public String code;
        /**修改密码的新密码*/
        public String pwd;
        /**修改密码的再次输入新密码*/
        public String rpwd;
    }

    /**
     * Data has no fields, so Gson, which skips unknown members by default, keeps nothing from the
     * reply's data object; only BaseResult's fields are usable.
     */
    public static class Data {}

    public static class Results extends BaseResult {
        public Data data;
    }
}
