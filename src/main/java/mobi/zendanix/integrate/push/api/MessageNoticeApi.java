/*
 * Fetches the system message list for a login account. The response data decodes into MessageItem
 * objects, the same type that MessageItemAdapter binds.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.push.bean.MessageItem;

public class MessageNoticeApi extends BaseApi<MessageNoticeApi.Params, MessageNoticeApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "系统信息";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/opt_msg";
    }

    public static class Data{
        /**
         * This stays null if the response has no items key, so callers must check it before
         * listing.
         */
        public List<MessageItem> items;
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
    }
}
