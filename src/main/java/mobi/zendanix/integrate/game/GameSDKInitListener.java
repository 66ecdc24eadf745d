/*
 * Receives ChannelSdk.onCreate's outcome. Failures carry code -1 and the exception message.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK初始化结果
 */
public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
