/*
 * Fetches popup announcements for a login account. Each Item is decoded by its raw field names, so
 * the snake_case fields match the server's JSON keys directly. The data also carries an ipInfo
 * object with an ip and an address string.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class MessagePushApi extends BaseApi<MessagePushApi.Params, MessagePushApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "弹窗公告";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/sys_msg";
    }

    public static class Item {
        public String id;				//消息ID （16位）
        public String uuid; 			//'消息对应的UUID',
        public String game_id; 			//sdk游戏Id',
        public String cp_game_id;		//,'游戏CP的游戏id',
        public String platform;			//,'com.xyz.abc'
        public String type;				//,'消息类型：公告(bulletin),新闻(news)'
        public String title;			//,'消息标题',
        public String url;				//,'消息链接地址',
        public String ext;				//,'消息内容',
        public String state;			//,'消息状态－正常'
        public String receipt;			//,'消息点开凭证',
        public String update_time;		//,'消息更新时间',
        public String end_date;			//'消息最终过期时间',
        public String valid_period;		//,'消息从接受后过期的时间:单位秒',
        /**
         * showBtn and readShow are ints, so Gson sets them to 0 when the server leaves them out.
         */
        public int showBtn;				//'是否展示点开按钮',
        public int readShow;			//'展示已读、未读',
    }

    public static class IpInfo {
        public String ip;				// "ip": "203.0.113.10",
        public String addr;				// "addr": "中国 广东 深圳 联通"
    }

    public static class Data{
        public List<Item> items;
        public IpInfo ipInfo;
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
    }
}
