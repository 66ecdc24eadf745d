/*
 * Single-method callback for when the user accepts the privacy agreement.
 */
package smwl.callback;

/**
 * 用户同意隐私协议回调
 */
public interface AgreeCallback {
    void onAgree();
}
