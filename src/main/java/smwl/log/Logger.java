/*
 * Every method writes under one fixed tag. The debug and info levels write only while the static
 * debug flag is true, so nothing appears unless it was switched on; the error methods ignore the
 * flag and always write.
 */
package smwl.log;

import android.util.Log;

/**
 * SDK 日志：android.util.Log 的薄封装，统一使用一个 TAG。
 * tag 参数是分段标签（如 "【 HTTPS 】"），拼在消息前面。
 */
public class Logger {
    private static final String TAG = "ZendaNixSdk";

    /** SDK 调试开关（GameMethod.setDebug 设置） */
    public static boolean debug = false;
    /** 测试开关（测试设备、沙盒环境） */
    public static boolean testMode = false;

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // The tag is joined with no separator, for example "【 HTTPS 】" and "ok" are logged as
            // "【 HTTPS 】ok".
            Log.d(TAG, tag + msg);
        }
    }

    public static void log(String tag, String msg, Throwable t) {
        if (debug) {
            Log.d(TAG, tag + msg, t);
        }
    }

    public static void debug(String msg) {
        // Alias of log(msg), so it is also silent while debug is false.
        log(msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (debug) {
            Log.i(TAG, tag + msg);
        }
    }

    public static void print(String msg) {
        // Alias of info, so it is gated on the same flag.
        info(msg);
    }

    public static void error(String msg) {
        // Written whatever the debug flag, so errors always reach logcat.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }
}
