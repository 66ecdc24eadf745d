package smwl.debug;

import android.app.AlertDialog;
import android.content.Context;

import mobi.zendanix.integrate.game.Conf;
import smwl.log.LogUtil;

/**
 * 隐藏的 SDK 调试页：显示主要配置和诊断日志（LogUtil）
 */
public class DebugUtil {

    public static void openDebugPage(Context ctx) {
        StringBuilder text = new StringBuilder();
        text.append("packetId: ").append(Conf.packetId).append('\n');
        text.append("deviceCode: ").append(Conf.deviceCode).append('\n');
        text.append("language: ").append(Conf.localeLanguage).append("\n\n");
        for (String line : LogUtil.getLines()) {
            text.append(line).append("\n\n");
        }
        new AlertDialog.Builder(ctx)
                .setTitle("SDK Debug")
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
