/*
 * Fetches one page of push messages for a login account and event type. The response decodes into
 * MessageItem objects, the same type MessageItemAdapter binds.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.push.bean.MessageItem;

public class PushMsgListApi extends BaseApi<PushMsgListApi.Params, PushMsgListApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "推送信息";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/push_msg";
    }

    public static class Data {
        public List<MessageItem> items;
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params {
        @SerializedName("login_account")
        public String loginAccount;
        @SerializedName("event_type")          //游戏事件类型：注册(reg) 登录(login) 充值(pay) 设置(stup) 断开链接(disconn)
        public String eventType;
        /**
         * page is sent as a string under its own name, so the caller must format the page number
         * as text.
         */
        public String page;
        /**
         * Sent as page_size. Like page, it is a string.
         */
        @SerializedName("page_size")
        public String pageSize;
    }
}
