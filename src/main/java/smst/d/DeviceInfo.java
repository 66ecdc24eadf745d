/*
 * Public fields for one snapshot of device values, with no logic; nothing is filled here, so unset
 * strings are null and numbers 0.
 */
package smst.d;

/**
 * 统计用的设备信息（TjCommonInfo 采集并缓存）
 */
public class DeviceInfo {
    public int os;
    public String osVersion;
    public int osVersionInt;
    public String mac;
    public int networkType;
    public String networkTypeOrigin;
    public String androidId;
    public String deviceType;
    public String imei;
    public String imsi;
    public String deviceId;
    public String ssid;
    public String mobileType;
    public long ram;
    public long ramLeft;
    public int screenWidth;
    public int screenHeight;
}
