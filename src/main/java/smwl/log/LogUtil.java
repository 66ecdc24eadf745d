/*
 * Writes diagnostic lines to logcat under one fixed tag, with no debug switch, and can shorten
 * long text first.
 */
package smwl.log;

import android.util.Log;

/**
 * SDK 诊断日志：把重要事件（HTTP 收发、Firebase 事件）记入 logcat 的 "ZendaNixDiag"。
 */
public class LogUtil {
    private static final String TAG = "ZendaNixDiag";
    private static final int MAX_SHOWN = 500;

    /** 记录一行 */
    public static void info(String line) {
        Log.i(TAG, String.valueOf(line));
    }

    /** 记录前缩短长文本（如 /init 返回的配置） */
    public static String mask(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() <= MAX_SHOWN) {
            return text;
        }
        // For example, a 1200-char text becomes its first 500 chars followed by "...(1200)", so
        // the full length stays visible.
        return text.substring(0, MAX_SHOWN) + "...(" + text.length() + ")";
    }
}
