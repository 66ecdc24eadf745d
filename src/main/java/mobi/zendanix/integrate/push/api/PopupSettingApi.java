/*
 * Request for the popup display setting of one message. Params carry the login account, msg_id and
 * a status. The response has the same shape as the popup announcement response: a list of Items
 * decoded by raw field names and an ipInfo object.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class PopupSettingApi extends BaseApi<PopupSettingApi.Params, PopupSettingApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "弹窗显示的控制";
    }

    @Override
    protected String getUrlPath() {
        return "game_center/popup_setting";
    }

    /**
     * Field names are the JSON keys, so the snake_case names must match the server exactly.
     */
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
         * Int flags default to 0 under Gson when the server omits them.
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
        @SerializedName("msg_id")
        public String msgId;         // 消息ID
        public int status;
    }
}
