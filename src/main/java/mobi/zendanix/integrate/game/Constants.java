/*
 * Holds the SDK version string that buildTjSdkInfo sends to statistics.
 */
package mobi.zendanix.integrate.game;

/**
 * 渠道SDK常量
 */
public class Constants {
    public static class SdkConfig {
        /** 渠道SDK版本 */
        public static final String SDK_VERSION_NAME = "1.0.0";
    }
}
