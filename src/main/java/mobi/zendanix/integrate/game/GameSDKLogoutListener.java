/*
 * Logout outcome, reported by ChannelSdk.logout after the saved login info is cleared.
 */
package mobi.zendanix.integrate.game;

/**
 * 注销结果
 */
public interface GameSDKLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);
}
