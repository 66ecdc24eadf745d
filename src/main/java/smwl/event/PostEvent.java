package smwl.event;

/**
 * SDK 页面发给 SDK 核心的 EventBus 消息
 */
public class PostEvent {
    public final String action;
    public final Object data;

    public PostEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
