/*
 * Single-method callback; NoticeMessageDialog passes one to the push-message delete request.
 */
package smwl.callback;

/**
 * 消息清除回调
 */
public interface ClearCallback {
    void onCleared();
}
