/*
 * Changes the MG password through muser/change_password on the passport host. Params sends
 * login_account with the new password and its repeat.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class ModifyPwdApi extends BaseApi<ModifyPwdApi.Params, ModifyPwdApi.Results> {
    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/"+getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "更改 MG 密码";
    }

    @Override
    protected String getUrlPath() {
        return "muser/change_password";
    }

    public static class Params {
        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * password and repassword have no annotation, so their JSON keys are the field names.
         */
        public String password;

        public String repassword;


    }

    /**
     * Data is empty, so Gson ignores every key inside the reply's data object.
     */
    public static class Data {

    }

    public static class Results extends BaseResult {
        public Data data;
    }
}
