/*
 * Hooks for mapping a request URL to a server and for recording failed requests; the mapping
 * returns its input unchanged, and failures are only logged.
 */
package app.https;

import android.content.Context;

import smwl.log.Logger;

/**
 * 接口地址：把代码里写的地址对应到当前选用的服务器域名，并记录请求失败。
 * 工程里只有代码里写的这一组域名（没有备用域名可切换），所以地址保持不变，失败只记入日志。
 * 连到哪台机器由 {@link HostResolver} 决定。
 */
public class UrlBuilder {

    /** 原始地址：路径和参数保持不变 */
    public static String toServerUrl(Context context, String url) {
        return url;
    }

    /** 记录一次失败的请求（状态码不是 200 或发生异常），不能抛异常 */
    public static void onRequestFailed(Context context) {
        Logger.log("【 HTTPS 】", "请求失败，没有备用域名，继续使用当前域名");
    }
}
