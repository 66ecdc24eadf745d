/*
 * Gathers device, app and network facts as strings, each method independent of the others. The
 * network methods share getLinkProperties on the active network, and the calling methods catch its
 * exceptions. Most getters swallow exceptions and return "", while the Build and package-name
 * getters return their values directly.
 */
package smwl.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.util.Collections;

import mobi.zendanix.integrate.game.Conf;

/**
 * 设备与应用信息（网络检测页显示），失败时返回 ""，不抛异常
 */
public class DeviceInfo {

    /** 当前网络的 IPv4 地址（Wi-Fi 或移动网络） */
    public static String getIpAddress(Context ctx) {
        try {
            LinkProperties lp = getLinkProperties(ctx);
            if (lp != null) {
                for (LinkAddress address : lp.getLinkAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        return address.getAddress().getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 当前网络的默认网关 */
    public static String getGateway(Context ctx) {
        try {
            LinkProperties lp = getLinkProperties(ctx);
            if (lp != null) {
                for (RouteInfo route : lp.getRoutes()) {
                    // The first default route that has a gateway wins; routes without one are
                    // skipped.
                    if (route.isDefaultRoute() && route.getGateway() != null) {
                        return route.getGateway().getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Returns null when there is no service or no active network; its exceptions go to the catch
     * blocks of the calling methods.
     */
    private static LinkProperties getLinkProperties(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getLinkProperties(network);
    }

    public static String getVersionName(Context ctx) {
        try {
            // Flags 0 ask only for basic package data; a missing package is caught and gives "".
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context ctx) {
        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            // String.valueOf turns the label CharSequence into a String.
            return String.valueOf(ctx.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 内部存储 可用/总量 */
    public static String getStorageInfo(Context ctx) {
        try {
            // Measures the data partition; the result is the available size, then the total, each
            // formatted for the context's locale.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return Formatter.formatFileSize(ctx, stat.getAvailableBytes()) + "/"
                    + Formatter.formatFileSize(ctx, stat.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceCode(Context ctx) {
        // Reads the configured device code; the context is not used.
        return Conf.deviceCode == null ? "" : Conf.deviceCode;
    }

    /** 新系统不允许应用读取 IMEI，读不到时返回 "" */
    public static String getImei(Context ctx) {
        try {
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException for a missing permission is caught and gives "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** 需要权限，读不到时返回 "" */
    public static String getImsi(Context ctx) {
        try {
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** 网卡 wlan0 的 MAC 地址，读不到时返回 "" */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, matched case-insensitively, is read; all others
                // are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    // A wlan0 with no hardware address ends the search with "".
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X formats each byte unsigned, for example bytes 2 and -1 give "02:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // No wlan0 interface, or an exception while listing interfaces, gives "".
        return "";
    }
}
