/*
 * Share outcome: success, failure with a code and message, or cancel.
 */
package mobi.zendanix.integrate.game;

/**
 * Facebook分享结果
 */
public interface GameSDKFacebookShareListener {
    void onShareSuccess();

    void onShareFailed(int code, String msg);

    void onShareCancel();
}
