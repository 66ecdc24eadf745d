/*
 * Opens the network check page for the given context and does nothing else.
 */
package smwl.debug;

import android.content.Context;

import mobi.zendanix.integrate.account.ui.NetCheckActivity;

/**
 * 隐藏的 SDK 调试页：网络检测页面（网络与账号信息，可复制）
 */
public class DebugUtil {

    public static void openDebugPage(Context ctx) {
        NetCheckActivity.start(ctx);
    }
}
