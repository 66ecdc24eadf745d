/*
 * Public fields for the game, package, account and device values shared by events, with no logic;
 * unset fields stay null, or 0 for gameId and packageId.
 */
package mobi.zendanix.tj.bean;

/**
 * 统计sdk信息：每个事件都带上的游戏、包、账号和设备标识
 */
public class TjSdkInfo {
    public String coreAccount;
    public String loginAccount;
    public int gameId;
    public String gameName;
    public String gameVersion;
    public int packageId;
    public String packageName;
    public String deviceLanguage;
    public String localeLanguage;
    public String country;
    public String deviceCode;
    public String deviceCodeNew;
    public String sdkVersion;
    /** 广告标识符 */
    public String adid;
    public String adjustId;
}
