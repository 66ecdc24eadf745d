/*
 * Hands out two fixed page addresses from a single shared instance. Both getters return the same
 * constant strings on every call.
 */
package smwl.util;

/**
 * 隐私政策、用户协议页面地址（调用方再拼公共参数和 &c=companyId）
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    private final String privacyPolicyUrl = "https://api.game-platform.example/agreement?type=privacy";
    private final String termsUrl = "https://api.game-platform.example/agreement?type=terms";

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }
}
