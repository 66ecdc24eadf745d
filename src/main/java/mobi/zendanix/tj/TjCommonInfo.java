/*
 * Builds the common JSON payload for statistics reports. The payload combines device details, the
 * caller's sdk info, a device key kept in shared preferences and the current time. The singleton
 * holds the device details: getDeviceInfo gathers them on its first call with a non-null context,
 * and later calls find them already built. mergeSdkInfo calls getDeviceInfo first and then copies
 * both objects field by field into a new JSONObject. buildUniqueId creates the device key only
 * when none has been saved, and the two time helpers supply the timestamp fields.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.zendanix.tj.bean.TjSdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.SdkBuildInfo;
import smst.d.DeviceInfo;
import smst.util.SdkLog;
import smst.f.HashUtil;
import smst.f.SpHelper;
import smst.f.DeviceUtil;

/**
 * 统计公共信息
 */
public class TjCommonInfo {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built object to other threads.
     */
    public static volatile TjCommonInfo instance;

    /**
     * This class builds the object only while the field is null. Network type, free RAM and screen
     * size therefore keep the values from the first build.
     */
    public DeviceInfo tjDeviceInfo;

    /**
     * 单例
     */
    public static TjCommonInfo getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (TjCommonInfo.class) {
                if (null == instance) {
                    instance = new TjCommonInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获取deviceInfo
     * @param context 上下文
     */
    public void getDeviceInfo(Context context) {
        if (null == context) {
            SdkLog.log("getDeviceInfo() context = null!");
            return;
        }

        // tjDeviceInfo is assigned before its fields are filled. An exception partway through
        // therefore leaves a partly filled object, and later calls keep it because the field is no
        // longer null.
        if (null == tjDeviceInfo) {
            try {
                tjDeviceInfo = new DeviceInfo();
                tjDeviceInfo.os = 1;
                tjDeviceInfo.osVersion = Build.VERSION.SDK;
                tjDeviceInfo.osVersionInt = Build.VERSION.SDK_INT;
                tjDeviceInfo.mac = DeviceUtil.getMacAddress();

                // The network lookup has its own try block, so a failure here does not stop the
                // identifiers and screen size below from being gathered.
                try {
                    ConnectivityManager connectivityManager
                            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null != connectivityManager) {
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        if (null != activeNetInfo) {
                            boolean isConnected = activeNetInfo.isConnected();
                            if (isConnected) {    // network is available
                                // networkType becomes 1 for Wi-Fi, 7 for any other connected type,
                                // and 0 when the active network is not connected. With no active
                                // network it is not set at all.
                                int netType = activeNetInfo.getType();
                                if (netType == ConnectivityManager.TYPE_WIFI) {
                                    tjDeviceInfo.networkType = 1;
                                } else {
                                    tjDeviceInfo.networkType = 7;
                                }
                            } else {    // network is unavailable
                                tjDeviceInfo.networkType = 0;
                            }

                            // The raw type name is stored whether or not the network is connected.
                            tjDeviceInfo.networkTypeOrigin = activeNetInfo.getTypeName();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String deviceAndroidId
                        = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                tjDeviceInfo.androidId = deviceAndroidId;
                tjDeviceInfo.deviceType = Build.MODEL;
                tjDeviceInfo.imei = DeviceUtil.getImei(context);
                tjDeviceInfo.imsi = DeviceUtil.getImsi(context);

                // device_id --> android_id
                tjDeviceInfo.deviceId = tjDeviceInfo.androidId;
                tjDeviceInfo.ssid = DeviceUtil.getSsid(context);
                tjDeviceInfo.mobileType = DeviceUtil.getMobileType(context);
                tjDeviceInfo.ram = DeviceUtil.getRam(context);

                tjDeviceInfo.ramLeft = DeviceUtil.getAvailableRam(context);

                WindowManager window = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                if (null != window) {
                    Display display = window.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();

                    // getRealMetrics reports the full display size, including system decorations,
                    // rather than the size of the app window.
                    display.getRealMetrics(displayMetrics);

                    tjDeviceInfo.screenWidth = displayMetrics.widthPixels;
                    tjDeviceInfo.screenHeight = displayMetrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SdkLog.error("Exception at getDeviceInfo()");
            }
        }
    }

    /**
     * mergeSdkInfo
     * @param context 上下文
     * @return 公共字段信息(包含SdkInfo)
     */
    public JSONObject mergeSdkInfo(Context context, TjSdkInfo sdkInfo) {
        // With a null context on the first call, tjDeviceInfo stays null. The first put then
        // throws NullPointerException to the caller, because only JSONException is caught below.
        getDeviceInfo(context);

        JSONObject jsonObject = new JSONObject();
        try {
            // device info
            jsonObject.put("os", tjDeviceInfo.os);
            jsonObject.put("os_version", tjDeviceInfo.osVersion);
            jsonObject.put("os_version_int", tjDeviceInfo.osVersionInt);
            jsonObject.put("device_type", tjDeviceInfo.deviceType);
            jsonObject.put("android_id", tjDeviceInfo.androidId);
            // imei
            jsonObject.put("imei", tjDeviceInfo.imei);
            jsonObject.put("imsi", tjDeviceInfo.imsi);
            jsonObject.put("mac", tjDeviceInfo.mac);

            // device_id使用android_id
            jsonObject.put("device_id", tjDeviceInfo.deviceId);
            jsonObject.put("ssid", tjDeviceInfo.ssid);
            jsonObject.put("mobile_type", tjDeviceInfo.mobileType);
            jsonObject.put("network_type_origin", tjDeviceInfo.networkTypeOrigin);
            jsonObject.put("network_type", tjDeviceInfo.networkType);

            jsonObject.put("ram", tjDeviceInfo.ram);
            jsonObject.put("ram_left", tjDeviceInfo.ramLeft);
            jsonObject.put("screen_height", tjDeviceInfo.screenHeight);
            jsonObject.put("screen_width", tjDeviceInfo.screenWidth);

            // sdk info
            jsonObject.put("core_account", sdkInfo.coreAccount);
            jsonObject.put("login_account", sdkInfo.loginAccount);
            jsonObject.put("game_id", sdkInfo.gameId);
            jsonObject.put("game_name", sdkInfo.gameName);
            jsonObject.put("game_version", sdkInfo.gameVersion);
            jsonObject.put("package_id", sdkInfo.packageId);
            jsonObject.put("package_name", sdkInfo.packageName);
            jsonObject.put("device_language", sdkInfo.deviceLanguage);
            jsonObject.put("locale_language", sdkInfo.localeLanguage);
            jsonObject.put("country", sdkInfo.country);
            jsonObject.put("device_code", sdkInfo.deviceCode);
            jsonObject.put("device_code_new", sdkInfo.deviceCodeNew);
            jsonObject.put("sdk_version", sdkInfo.sdkVersion);
            // 广告位标识符
            jsonObject.put("gps_adid", sdkInfo.adid);
            // adjust id
            jsonObject.put("adjust_id", sdkInfo.adjustId);

            // 设备唯一标识，首次生成后保存
            String deviceKey = SpHelper.getInstance().getString(context,
                    "sp_tj_data", "tj_device_key", null);
            // The key is built and saved only when the lookup returns null. Every later call
            // reuses the saved key, even when it passes a different gameId.
            if (null == deviceKey) {
                deviceKey = buildUniqueId(sdkInfo.gameId);
                SpHelper.getInstance().putString(context, "sp_tj_data",
                        "tj_device_key", deviceKey);
            }
            jsonObject.put("device_key", deviceKey);

            // 时间
            long currentTimeMillis = System.currentTimeMillis();
            jsonObject.put("time_bj", toBeijingMillis(currentTimeMillis));
            jsonObject.put("time_local", formatDateTime(currentTimeMillis));

            // sdk version
            jsonObject.put("tj_sdk_version", SdkBuildInfo.SDK_VERSION);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 格式化时间:yyyy-MM-dd HH:mm:ss
     * @param timeMillis 毫秒数
     * @return 格式化后时间
     */
    public final String formatDateTime(long timeMillis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers. It uses the device's default zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 按GMT+08时区格式化后再解析回毫秒数，失败时返回原值
     * @param timeMillis 毫秒数
     * @return 毫秒数
     */
    public final long toBeijingMillis(long timeMillis) {
        long milliSeconds;

        // Formatting and parsing use this one formatter, so both steps apply the same GMT+08 zone
        // and the same millisecond field. The parse therefore reads back the instant that was
        // formatted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String beijingStr = simpleDateFormat.format(new Date(timeMillis));

        try {
            Date date = simpleDateFormat.parse(beijingStr);
            if (null != date) {
                milliSeconds = date.getTime();
            } else {
                milliSeconds = timeMillis;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            milliSeconds = timeMillis;
        }

        return milliSeconds;
    }

    /**
     * 构建唯一标识码
     * @param gameId 游戏id
     * @return 唯一标识码，由gameId与当前时间拼接后哈希得到
     */
    public final String buildUniqueId(int gameId) {
        // The input is the decimal game id followed directly by the millisecond time, with no
        // separator. For example, game id 12 at 345 ms gives the string 12345 to hash.
        String gameIdStr = String.valueOf(gameId);
        long timeMillis = System.currentTimeMillis();
        return HashUtil.hash(gameIdStr + timeMillis);
    }
}
