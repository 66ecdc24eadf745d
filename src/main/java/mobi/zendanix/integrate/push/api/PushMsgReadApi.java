/*
 * Marks push messages read for a login account. Params carry only the account and no message id,
 * and the Data type is empty. The nested Item mirrors a message record, with fields keyed by their
 * raw names.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class PushMsgReadApi extends BaseApi<PushMsgReadApi.Params, PushMsgReadApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "推送信息已读";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/push_msg_read";
    }

    public static class Item {
        public String id;             // 消息ID （16位）
        public String uuid; 		  //'消息对应的UUID',
        public String game_id; 		  //sdk游戏Id',
        public String cp_game_id;	  //,'游戏CP的游戏id',
        public String platform;		  //,'com.xyz.abc'
        public String type;			  //,'消息类型：公告(bulletin) 新闻(news) 礼包(gift)'
        public String title;		  //,'消息标题',
        public String url;			  //,'消息链接地址',
        public String state;		  //,'消息状态－正常'
        /**
         * The read state is a string here, not a boolean or int.
         */
        public String read;			  //,'消息是否读'
        public String receipt;		  //,'消息凭证',
        public String update_time;	  //,'消息更新时间',
        public String end_date;		  //'消息最终过期时间',
    };

    public static class Data{

    }

    public static class Results extends BaseResult {
        public Data data;
    }

    /**
     * Only the account is sent, so the request cannot name a single message.
     */
    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
    }
}
