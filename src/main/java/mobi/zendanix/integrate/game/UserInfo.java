/*
 * Immutable login result handed to the game in onLoginSuccess. ChannelSdk fills it from saved
 * login data: account and session id, the configured packet id, a password flag that is true only
 * for login type 1, and phone type and channel. Phone type and channel are null when no login data
 * is stored.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {
    private final String loginAccount;
    private final String sessionId;
    private final int packageId;
    /** 平台账号（登录方式 1）可以修改密码 */
    private final boolean canUpdatePassword;
    private final String phoneType;
    private final String channel;

    public UserInfo(String loginAccount, String sessionId, int packageId, boolean canUpdatePassword,
                    String phoneType, String channel) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
        this.packageId = packageId;
        this.canUpdatePassword = canUpdatePassword;
        this.phoneType = phoneType;
        this.channel = channel;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPackageId() {
        return packageId;
    }

    public boolean isCanUpdatePassword() {
        return canUpdatePassword;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getChannel() {
        return channel;
    }
}
