/*
 * Holder for one message-center entry. Every field is a public String, so values such as the "0"
 * or "1" read flag stay text.
 */
package mobi.zendanix.integrate.push.bean;

/**
 * 消息中心的一条消息（系统信息 / 推送信息列表）
 */
public class MessageItem {
    public String id;
    public String uuid;
    public String game_id;
    public String cp_game_id;
    public String platform;
    /** 公告、新闻、礼包 */
    public String type;
    public String title;
    public String content;
    public String url;
    /** "0" 未读，"1" 已读 */
    public String read;
    public String state;
    public String receipt;
    public String update_time;
    public String end_date;
}
