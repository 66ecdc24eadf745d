package smwl.util;

/**
 * 本包的发行渠道。取值来自 SDK 配置（zendanix_sdk.json 的 "channel" / "push_disabled"，由 Conf.load 读入）。
 */
public class ChannelEnv {

    public static final String GOOGLE = "sm_google";
    public static final String WEB = "sm_web";

    /**
     * 渠道：sm_google（Google Play 支付）或 sm_web（Web 支付，由玩家选择支付通道）
     */
    public static String channel = GOOGLE;

    /**
     * 配置关闭推送
     */
    public static boolean pushDisabled;

    public static boolean isGoogle() {
        return GOOGLE.equals(channel);
    }

    public static boolean isWeb() {
        return WEB.equals(channel);
    }

    public static boolean isPushDisabled() {
        return pushDisabled;
    }

    /**
     * 两个已知渠道都带 FCM；未知渠道没有推送
     */
    public static boolean isPushUnsupported() {
        return !isGoogle() && !isWeb();
    }
}
