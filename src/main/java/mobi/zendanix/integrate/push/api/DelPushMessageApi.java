/*
 * Request definition for deleting a push message. getUrl joins the API host with getUrlPath.
 * Params are serialized with Gson keys from @SerializedName, and the response's data holds unread
 * counts per message category.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class DelPushMessageApi extends BaseApi<DelPushMessageApi.Params, DelPushMessageApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "删除推送信息";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/push_msg_delete";
    }

    /**
     * Gson leaves any count the server omits at 0.
     */
    public static class Data{
        @SerializedName("push_msg")
        public int pushMsg;    // 推送信息未读消息数
        @SerializedName("spt_msg")
        public int sptMsg;     // 官方通知未读消息数
        @SerializedName("all_msg")
        public int allMsg;     // 全部未读消息数
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("event_type")          //游戏事件类型：注册(reg) 登录(login) 充值(pay) 设置(stup) 断开链接(disconn)
        public String eventType;
        public String id;   // 推送消息列表传id为所删除的消息ID
    }
}
