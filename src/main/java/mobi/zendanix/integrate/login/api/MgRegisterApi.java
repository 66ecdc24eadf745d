/*
 * Declares the account registration call: the URL is the shared host plus muser/register, Params
 * holds only an account and a password, and a successful reply carries a LoginData.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 *  MG 注册
 */
public class MgRegisterApi extends BaseApi<MgRegisterApi.Params,
        MgRegisterApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "MG 注册";
    }

    @Override
    protected String getUrlPath() {
        return "muser/register";
    }

    /**
     * Unlike MgLoginApi.Params there is no login_type, session_id or device_type key here.
     */
    public static class Params {
        /**注册账号*/
        @SerializedName("login_account")
        public String loginAccount;
        /**注册密码*/
        public String password;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
