/*
 * Bridge object exposed to a WebView's JavaScript. Script can read the data string fixed at
 * construction, ask whether the screen is landscape, and report a result. The result's type, code
 * and message are handed to the JsResultListener through DelayedTaskRunner instead of being called
 * directly on the bridge thread.
 */
package mobi.zendanix.integrate.pay.interfaces;

import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import mobi.zendanix.integrate.game.Conf;

import smwl.util.DelayedTaskRunner;
import smwl.log.Logger;

/**
 * Webview JS 接口
 */
public class WebJSObject {
    private JsResultListener callback;
    private String data;

    public WebJSObject(JsResultListener callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @JavascriptInterface
    public String getPPData() {
        Logger.log("\u3010 WebView \u3011", "JS.getPPData() data = " + data);
        return data;
    }

    @JavascriptInterface
    public boolean isLandscape() {
        Logger.log("\u3010 WebView \u3011", "JS.isLandscape() Conf.screenOrient = " + Conf.screenOrient);
        // Only ORIENTATION_LANDSCAPE is reported as landscape. Every other value returns false.
        return Conf.screenOrient == Configuration.ORIENTATION_LANDSCAPE;
    }

    @JavascriptInterface
    public void notify(final int type, final int code, final String message) {
        Logger.log("\u3010 WebView \u3011", "JS.notify() type = " + type + ", code = " + code + ", message = " + message);
        // 注意！！！后台线程调用 !!!
        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(type, code, message);
            }
        });
    }

    public interface JsResultListener {
        /**
         * 支付 Web 界面返回结果
         * @param type
         * @param code
         * @param message
         */
        void onResult(int type, int code, String message);
    }
}
