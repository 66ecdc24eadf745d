package smwl.event;

/**
 * SDK 核心发给页面的 EventBus 消息（如 "close_web_page"）
 */
public class ReceivedEvent {
    public String action;
    public Object data;

    public ReceivedEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
