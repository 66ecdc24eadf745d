/*
 * Sends a push token to the server for a login account and session. It uses a different host from
 * the game_center requests, and the state field asks to subscribe or unsubscribe. The response
 * Data is empty.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class SavePushTokenApi extends BaseApi<SavePushTokenApi.Params, SavePushTokenApi.Results> {
    @Override
    protected String getUrl() {
        // This host differs from the push list and read requests, so changing the shared API host
        // does not move this call.
        return "https://passport.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "更新 Firebase token";
    }

    @Override
    protected String getUrlPath() {
        return "muser/change_msg_token";
    }

    public static class Data{

    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
        public String token;
        @SerializedName("session_id")
        public String sessionId;
        /**
         * As an int it defaults to 0 if the caller never sets it.
         */
        public int state;          // 1: 申请消息推送    2: 取消消息推送
    }
}
