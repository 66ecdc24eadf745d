/*
 * Describes the account-binding request to BaseApi. getUrl joins the passport host with
 * getUrlPath, and getDesc supplies a readable label. Params is the request shape, and Gson maps
 * its annotated fields to snake_case keys. Results adds the reply's data object, parsed as
 * LoginData, to whatever BaseResult holds.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

public class BindAccountApi extends BaseApi<BindAccountApi.Params, BindAccountApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/"+getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "账号绑定";
    }

    @Override
    protected String getUrlPath() {
        return "muser/account_binding";
    }

    public static class Params{
        /**
         * api协议版本
         */
        @SerializedName("api_version")
        public String apiVersion;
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
         * ID
         */
        public String openid;

        /**
         * Token
         */
        public String token;

        /**
         * Token_secret
         */
        @SerializedName("token_secret")
        public String tokenSecret;

        public String code;

        @SerializedName("bind_account")
        public String bindAccount;

        /**
         * bindType is a primitive int, so if a caller leaves it unset it is still sent as 0 rather
         * than omitted; loginType behaves the same.
         */
        @SerializedName("bind_type")
        public int bindType;

        public String password;
    }


    public static class Results extends BaseResult{
        public LoginData data;
    }
}
