/*
 * Login outcome, sent from ChannelSdk's shared LoginListener, or from loginCancel when the page
 * closes.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录结果
 */
public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);

    /** 登录页关闭而没有登录 */
    void onLoginCancel();
}
