package smwl.log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * SDK 诊断日志：把重要事件（HTTP 收发、Firebase 事件）记在内存里，供调试页查看。
 */
public class LogUtil {
    private static final int MAX_LINES = 200;
    private static final int MAX_SHOWN = 500;
    private static final LinkedList<String> lines = new LinkedList<>();

    /** 记录一行 */
    public static void info(String line) {
        synchronized (lines) {
            lines.add(String.valueOf(line));
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    /** 已记录的所有行（调试页读取） */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** 记录前缩短长文本（如 /init 返回的配置） */
    public static String mask(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() <= MAX_SHOWN) {
            return text;
        }
        return text.substring(0, MAX_SHOWN) + "...(" + text.length() + ")";
    }
}
