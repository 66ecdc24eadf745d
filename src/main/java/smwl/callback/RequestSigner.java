/*
 * Listener with one method for the response text and one for the error text.
 */
package smwl.callback;

/**
 * HttpsRequester 的请求结果监听（在后台线程回调）
 */
public interface RequestSigner {
    void onFinish(String response);

    void onError(String errorDescription);
}
