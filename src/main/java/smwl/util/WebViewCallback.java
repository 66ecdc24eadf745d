package smwl.util;

/**
 * GameWebView 的页面回调，默认什么都不做
 */
public class WebViewCallback {
    /** 页面请求关闭 */
    public void onClose() {
    }

    /** 页面加载完成 */
    public void onPageFinished() {
    }

    /** 页面请求分享链接 */
    public void onShare(String url) {
    }

    /** 收到页面标题 */
    public void onReceivedTitle(String title) {
    }
}
