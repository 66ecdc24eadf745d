/*
 * Describes the request that checks the verification code for binding an email. getUrl joins the
 * passport host with getUrlPath and getDesc gives the label. Params carries the session, the email
 * and the code, and Results exposes the reply's data as LoginData.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

public class BindEmailApi extends BaseApi<BindEmailApi.Params, BindEmailApi.Results> {
    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "校验绑定邮箱验证码";
    }

    @Override
    protected String getUrlPath() {
        return "api/bind_email_verify";
    }

    public static class Params {
        /**
         * 设备类型
         */
        @SerializedName("device_type")
        public String deviceType;
        /**
         * 游戏版本
         */
        @SerializedName("game_version")
        public String gameVersion;

        /**
         * 用来登录的账号如email，uin，idfa等
         */
        @SerializedName("login_account")
        public String loginAccount;

        /**
         * 登录类型
         */
        @SerializedName("login_type")
        public int loginType;

        /**
         * 会话ID
         */
        @SerializedName("session_id")
        public String sessionId;

        /**
         * email
         */
        public String email;

        /**
         * 验证码
         */
        public String verify;

        public String username;

        /**
         * inputId is a primitive int, so an unset value goes out as input_id 0.
         */
        @SerializedName("input_id")
        public int inputId;


    }


    public static class Results extends BaseResult {
        public LoginData data;
    }
}
