/*
 * Queries unread message counts for a login account. The response data gives separate counts for
 * push messages, official notices and gifts, plus a total. Missing fields stay at 0 under Gson.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class MessageIsReadApi extends BaseApi<MessageIsReadApi.Params, MessageIsReadApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "查消息是否已读";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/msg_is_read";
    }

    public static class Data{
        @SerializedName("push_msg")
        public int pushMsg;    // 推送信息未读消息数
        @SerializedName("spt_msg")
        public int sptMsg;     // 官方通知未读消息数
        /**
         * The response carries a gift count here, which DelPushMessageApi's Data does not.
         */
        @SerializedName("gift_msg")
        public int giftMsg;    // 礼包信息未读消息数
        @SerializedName("all_msg")
        public int allMsg;     // 全部未读消息数
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
    }
}
