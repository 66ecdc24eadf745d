/*
 * Reads device and environment facts: the device ID, model, carrier name, a random ID, screen
 * size, network type, language, OS release, maker and free storage, plus emulator heuristics. Each
 * method reads a system service or a Build field by itself, and the log tag is the only shared
 * state. Several methods catch permission or lookup failures and return fixed placeholder strings
 * such as "0", "-1", "null" or "", so callers must treat those values as unknown.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {

    private static String sLogTag = "DeviceUtils";

    /**
     * Returns "0" when the device ID is null, when the permission is missing (SecurityException),
     * or on any other exception.
     */
    public static String getDeviceIDIMEI(Context context) {
        String ret = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            MelraRiaLog.d(sLogTag, "imei = " + imei);
            return imei != null ? imei : ret;
        } catch (SecurityException e) {
            MelraRiaLog.e(sLogTag, "telephonyManager.getDeviceId 权限不够");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取设备ID
     *
     * @param activity
     * @return string
     */
    public static String getDeviceID(Activity activity) {
        String imei = getDeviceIDIMEI(activity.getApplicationContext());
        // Appends a fixed "_0_0" suffix, so a device with no readable ID gives "0_0_0".
        return imei + "_0_0";
    }

    /**
     * 获取设备IMEI
     *
     * @param activity
     * @return string
     */
    public static String getDeviceIMEI(Activity activity) {
        return getDeviceIDIMEI(activity.getApplicationContext());
    }

    /**
     * 获取手机类型
     *
     * @return
     */
    public static String getMODEL() {
        String model = android.os.Build.MODEL;
        MelraRiaLog.d("StatisticsUtil", "MODEL:=" + model);
        return model;
    }

    /**
     * 获取运营商类型
     *
     * @param context
     * @return string
     */
    public static String getProvidersName(Context context) {
        // Returns an empty string when the subscriber ID can't be read or its first five
        // characters match none of the prefixes below; the service lookup itself sits outside the
        // try.
        TelephonyManager telephonyManager = null;
        String iMSI = null;
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                iMSI = telephonyManager.getSubscriberId();
            }
        } catch (SecurityException e) {
            MelraRiaLog.e(sLogTag, "telephonyManager.getSubscriberId SecurityException");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String providersName = "";
        if (iMSI != null) {
            System.out.println(iMSI);
            // Each branch tests the start of the subscriber ID against fixed prefixes and sets one
            // provider-name string; the first match wins.
            if (iMSI.startsWith("46000") || iMSI.startsWith("46002")
                    || iMSI.startsWith("46007")) {
                providersName = "chinaMobile";
            } else if (iMSI.startsWith("46001") || iMSI.startsWith("46006")) {
                providersName = "chinaUnicom";
            } else if (iMSI.startsWith("46003") || iMSI.startsWith("46005")) {
                providersName = "chinaTelecom";
            } else if (iMSI.startsWith("46020")) {
                providersName = "chinaTietong";
            }
        }
        return providersName;
    }

    /**
     * 获取UUID
     *
     * @param context
     * @return string
     */
    public static String getUUID(Context context) {
        // Makes a fresh random UUID on each call and stores nothing, so two calls give different
        // values; the context is not used.
        UUID uuid = new UUID(new Random().nextLong(), new Random().nextLong());
        String guid = uuid.toString().toUpperCase();
        MelraRiaLog.d("StatisticsUtil", "guid:=" + guid);
        return guid;
    }

    /**
     * 获取设备分辨率
     *
     * @param context
     * @return
     */
    public static String getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        String metrics;
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            // Width then height in pixels joined by "*", e.g. "1080*1920"; with no window service
            // the result is "-1*-1".
            metrics = String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels);
        } else {
            metrics = "-1*-1";
        }
        return metrics;
    }

    /**
     * 获取手机号
     *
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        // Does no lookup and always returns "-1".
        String phoneNumber = "-1";
        MelraRiaLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
        return phoneNumber;
    }

    // 判断网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and its state is CONNECTED; connecting or
        // suspended networks count as unavailable.
        return ((info != null) && (info.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetWork(Context context) {
        String netType;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        // Four kinds of result: "WIFI", a mobile generation from getMobileNetworkType, "" for
        // other connected types, and the literal string "null" when nothing is connected.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String name = activeNetworkInfo.getTypeName();
            if (name.equalsIgnoreCase("WIFI")) {
                netType = "WIFI";
            } else if (name.equalsIgnoreCase("MOBILE")) {
                netType = getMobileNetworkType(context);
            } else {
                netType = "";
            }
        } else {
            netType = "null";
        }
        return netType;
    }

    private static String getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return "null";
        }

        // Maps the radio technology constant to a generation label; only LTE gives "4G", and any
        // constant not listed, newer ones included, falls to "other".
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "other";
            default:
                return "other";
        }
    }

    /**
     * 获取设备语言
     *
     * @return
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取设备sdk版本
     *
     * @return
     */
    public static String getSDKVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String replace(String strString) {
        // The pipe is escaped because replaceAll takes a regex in which a bare "|" means
        // alternation; e.g. "a|b|c" becomes "a#b#c". A null argument throws.
        strString = strString.replaceAll("\\|", "#");
        return strString;
    }

    /**
     * 判断是否是模拟器
     * <p>
     * 依据设备属性、网络运营商名称以及能否处理拨号Intent进行判断
     *
     * @return 判断结果
     */
    public static boolean isEmulator(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // Asks whether any app handles a dial intent for a tel: URI; a device with no resolving
        // activity is later counted as an emulator.
        boolean canResolveIntent = intent.resolveActivity(context.getPackageManager()) != null;

        // Build fields are compared with values seen on emulator images; any single match is
        // enough.
        boolean checkProperty = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                // From Android 8 apps read the serial as "unknown" on every device, so it tells only before that.
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
        // The checks run in this order (properties, then operator name, then dial handling), and
        // the first one that fires returns true.
        if (checkProperty) return true;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm.getNetworkOperatorName();
        // getNetworkOperatorName gives an empty string when no operator is registered, and that
        // does not match here.
        boolean checkOperatorName = operatorName.toLowerCase().equals("android");
        if (checkOperatorName) return true;

        if (!canResolveIntent) return true;
        return false;
    }

    /**
     * 获取剩余空间
     */
    public static long getFreeSpace() {
        try {
            File mFile = Environment.getDataDirectory();
            StatFs mStatFs = new StatFs(mFile.getPath());
            // Converts available bytes on the data partition to whole MiB; e.g. 5,368,709,120
            // bytes gives 5120.
            return mStatFs.getAvailableBytes() / (1024 * 1024);
        } catch (Throwable e) {
            // Any failure reports 2048, i.e. it reads as 2 GiB free.
            return 1024 * 2;
        }
    }

    public void setPowerSaveMode(Activity activity) {
    }
}
