/*
 * Declares the other third-party login call on rh/verify: Params holds a code, an API version,
 * channel id and label, an open id, a token and token secret, an input id and a server id, and
 * Results returns a LoginData.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * 其它第三方登录
 */
public class RhLoginApi extends BaseApi<RhLoginApi.Params,
        RhLoginApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "其它第三方登录";
    }

    @Override
    protected String getUrlPath() {
        return "rh/verify";
    }

    public static class Params {
        public String code;
        /**API版本号*/
        @SerializedName("api_version")
        public String apiVersion;
        @SerializedName("open_id")
        public String openId;
        /**渠道ID*/
        @SerializedName("channel_id")
        public String channelId;
        /**渠道标识*/
        @SerializedName("channel_label")
        public String channelLabel;
        public String token;
        /**
         * token_secret sits beside token; OtherLoginApi.Params has token but no secret.
         */
        @SerializedName("token_secret")
        public String tokenSecret;
        /**上报本次登录的区服Id*/
        @SerializedName("game_server_id")
        public String gameServerId;
        /**
         * Every field here is a String, so unset fields stay null, and Gson leaves null fields out
         * of the JSON by default.
         */
        @SerializedName("input_id")
        public String inputId;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
