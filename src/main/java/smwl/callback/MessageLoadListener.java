/*
 * Receives one page of loaded push messages as a raw List.
 */
package smwl.callback;

import java.util.List;

/**
 * 推送消息分页加载回调（主线程）
 */
public interface MessageLoadListener {
    void onLoaded(List items);
}
