/*
 * Sends every SDK log line under one tag: info goes to Log.i, debug and log both go to Log.d, and
 * each prints only while enabled is true. error always goes to Log.e, and String.valueOf prints a
 * null message as "null".
 */
package smst.util;

import android.util.Log;

/**
 * 统计sdk日志。info、debug、log 只在调试模式输出（debug 会打印事件明文），error 总是输出。
 */
public class SdkLog {

    private static final String TAG = "ZendaNixTj";

    /** 调试开关：测试环境由 SdkInitializer 打开，也可直接设置 */
    public static boolean enabled = false;

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
