/*
 * Declares the third-party login call on muser/other_login: Params carries a channel label, an
 * open id and token from that channel, an input id and the server id for this login, and Results
 * returns a LoginData.
 */
package mobi.zendanix.integrate.login.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Google/Facebook 登录
 */
public class OtherLoginApi extends BaseApi<OtherLoginApi.Params,
        OtherLoginApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "Google/Facebook 登录";
    }

    @Override
    protected String getUrlPath() {
        return "muser/other_login";
    }

    public static class Params {
        /**渠道标识*/
        @SerializedName("channel_label")
        public String channelLabel;
        /**
         * open_id, token, input_id and game_server_id also appear in RhLoginApi.Params under the
         * same JSON keys.
         */
        @SerializedName("open_id")
        public String openId;
        public String token;
        @SerializedName("input_id")
        public String inputId;
        /**上报本次登录的区服Id*/
        @SerializedName("game_server_id")
        public String gameServerId;
    }

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
