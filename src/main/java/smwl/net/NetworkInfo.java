/*
 * Reads connection facts from system services, catching exceptions and returning fallbacks such as
 * "" or "NONE". getNetworkType and isNetworkConnected both look only at the active network's
 * capabilities. They get these through one helper, which returns null when there is no active
 * network or a lookup throws.
 */
package smwl.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * 网络状态：运营商、网络类型、是否联网
 */
public class NetworkInfo {

    public static String getCarrierName(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null operator name both give "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI"、"2G"/"3G"/"4G"/"5G"、"MOBILE"、"ETHERNET" 或 "NONE" */
    public static String getNetworkType(Context ctx) {
        NetworkCapabilities caps = getCapabilities(ctx);
        if (caps == null) {
            return "NONE";
        }
        // Transports are checked in a fixed order, so a network that reports both Wi-Fi and
        // cellular is "WIFI".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // Cellular subtypes are grouped by generation, for example HSPAP is "3G" and LTE
                // is "4G".
                switch (tm.getDataNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                }
            } catch (Exception ignored) {
                // 没有读取权限
            }
            // Reached for an unlisted subtype, or when reading the subtype throws, which includes
            // a missing telephony service.
            return "MOBILE";
        }
        // Any transport other than Wi-Fi, Ethernet or cellular gives "OTHER".
        return "OTHER";
    }

    public static boolean isNetworkConnected(Context ctx) {
        NetworkCapabilities caps = getCapabilities(ctx);
        // Counts as connected when the active network claims internet capability; no traffic is
        // sent to check it.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private static NetworkCapabilities getCapabilities(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No service or no active network gives null, which callers read as no connection.
            if (cm == null || cm.getActiveNetwork() == null) {
                return null;
            }
            return cm.getNetworkCapabilities(cm.getActiveNetwork());
        } catch (Exception e) {
            return null;
        }
    }
}
