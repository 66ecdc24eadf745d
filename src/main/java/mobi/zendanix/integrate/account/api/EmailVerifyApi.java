/*
 * Sends the manual-channel email verification. The email address, the emailed code and the session
 * identity go in Params, getUrl aims them at api/email_verify on the passport host, and the
 * reply's data comes back as LoginData.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

public class EmailVerifyApi extends BaseApi<EmailVerifyApi.Params, EmailVerifyApi.Results> {
    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "人工通道 Email 验证";
    }

    @Override
    protected String getUrlPath() {
        return "api/email_verify";
    }


    public static class Params {
        /**
         * Email
         */
        public String email;

        /**
         * Email code
         */
        @SerializedName("email_code")
        public String emailCode;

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


    public static class Results extends BaseResult {
        public LoginData data;
    }
}
