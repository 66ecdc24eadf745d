/*
 * Reads device, network and memory details through Android system services and the network
 * interface list, with one static method per value. Each read catches its own exceptions and
 * returns "" for text or 0 for sizes instead of throwing. A caller therefore cannot tell a
 * genuinely empty value from a failed read, for example a missing permission.
 */
package smst.f;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息获取，失败时返回 "" 或 0
 */
public class DeviceUtil {

    /** wlan0 网卡的硬件地址 */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is read; if there is none,
                // the loop ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    // A null hardware address ends the search with "" without checking other
                    // interfaces.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a negative byte as its unsigned value, so the bytes 0x02 and
                    // 0xAB give "02:AB", with colons only between bytes.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing manager or a null id yields "" just as an exception does.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** 当前连接的 Wi-Fi 名称，去掉两边的引号 */
    public static String getSsid(Context context) {
        try {
            // WifiManager is taken from the application context so the service is not tied to an
            // Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null) {
                return "";
            }
            // The length check keeps a single quote character from counting as both start and end,
            // which would make substring(1, 0) throw; a name stored as "Home" in quotes comes back
            // as Home.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            return "";
        }
    }

    /** 运营商名称 */
    public static String getMobileType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** 总内存（字节） */
    public static long getRam(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        // 0 stands for a missing ActivityManager or a failed read.
        return info == null ? 0 : info.totalMem;
    }

    /** 可用内存（字节） */
    public static long getAvailableRam(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0 : info.availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed object in place, and getRam and getAvailableRam each
            // build a fresh one, so the two values come from separate reads.
            am.getMemoryInfo(info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
