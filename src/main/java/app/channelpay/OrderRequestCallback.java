/*
 * Handles the response to the web order request. It parses the response and, on success, opens the
 * returned pay page in a full-screen WebView. The page's result is turned into one
 * ChannelPayCallback call. Both request callbacks move to the main thread and dismiss the loading
 * dialog first. report() keeps a flag, so only the first outcome reaches the callback: a request
 * error, a page result or a back-key cancel.
 */
package app.channelpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;
import mobi.zendanix.integrate.pay.interfaces.WebJSObject;

import org.json.JSONException;
import org.json.JSONObject;

import app.https.WebUrlUtil;
import app.order.OrderInfoResult;
import smwl.callback.RequestSigner;
import smwl.log.Logger;
import smwl.util.DelayedTaskRunner;
import smwl.util.LoadingDialogManager;

/**
 * Web 下单结果：成功时打开支付页面（全屏 Dialog 中的 WebView，页面经 WebJSObject 取订单数据并返回支付结果）。
 * HttpsRequester 在后台线程回调，这里切到主线程处理；callback 最多回调一次。
 */
class OrderRequestCallback implements RequestSigner {

    /**
     * 支付页面中 JS 使用的对象名
     */
    static final String JS_BRIDGE_NAME = "PPJSObject";

    /**
     * Local outcome codes for report(). They are separate from the page's own codes, where 1 is
     * success and 0 is cancel.
     */
    private static final int PAID = 1;
    private static final int CANCELLED = 2;
    private static final int FAILED = 3;

    private final BasePayChannel channel;
    private final Activity activity;
    private final ChannelPayCallback callback;
    /**
     * Set by the first report(); later reports, such as a cancel after the page already returned a
     * result, are dropped.
     */
    private boolean reported;
    /**
     * Set only after the order response passes its checks, so onPaySuccess gets the order id of
     * the page that was opened.
     */
    private String orderId;

    OrderRequestCallback(BasePayChannel channel, Activity activity, ChannelPayCallback callback) {
        this.channel = channel;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFinish(final String response) {
        onMain(() -> handleOrder(response));
    }

    @Override
    public void onError(final String errorDescription) {
        onMain(() -> report(FAILED, -1, errorDescription));
    }

    /** Runs the step on the main thread once the loading dialog is gone. */
    private void onMain(final Runnable step) {
        DelayedTaskRunner.getInstance().post(() -> {
            LoadingDialogManager.getInstance().dismiss();
            step.run();
        });
    }

    /**
     * 返回格式 {code, msg, data}，code 为 1 表示成功
     */
    private void handleOrder(String response) {
        JSONObject json;
        try {
            // A body that is not JSON fails with -1, and the raw body goes into the message.
            json = new JSONObject(response);
        } catch (JSONException e) {
            report(FAILED, -1, "order response is not JSON: " + response);
            return;
        }
        // A missing or non-numeric code defaults to -1 and fails. The server's msg is passed on,
        // or an empty string if it has none.
        int code = json.optInt("code", -1);
        if (code != 1) {
            report(FAILED, code, json.optString("msg"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        // A missing data object becomes an empty one, so the order_id check below fails with a
        // clear message.
        if (data == null) {
            data = new JSONObject();
        }
        OrderInfoResult order = new OrderInfoResult();
        order.setOrderId(data.optString("order_id"));
        order.setProductId(data.optString("product_id"));
        // A missing total_fee becomes 0, and the value is narrowed to float.
        order.setTotalFee((float) data.optDouble("total_fee", 0));
        Logger.log("【 Pay 】", "get order: " + order);
        if (TextUtils.isEmpty(order.getOrderId())) {
            report(FAILED, -1, "no order_id in order response");
            return;
        }
        String payUrl = data.optString("pay_url");
        if (TextUtils.isEmpty(payUrl)) {
            report(FAILED, -1, "no pay_url in order response");
            return;
        }
        orderId = order.getOrderId();
        // The page gets the channel's order JSON, built from the whole data object. For
        // WebPayChannel that is data plus payway_id, and a null result becomes the text "null".
        openPayPage(WebUrlUtil.buildUrl(activity.getApplicationContext(), payUrl), String.valueOf(channel.buildOrderJson(data.toString())));
    }

    private void openPayPage(String url, String pageData) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebJSObject(new WebJSObject.JsResultListener() {
            @Override
            public void onResult(int type, int code, String message) {
                // dismiss() does not fire the cancel listener, so only this result is reported;
                // the dismiss listener still destroys the WebView.
                dialog.dismiss();
                // code：1 支付成功，0 取消，其他为失败
                if (code == 1) {
                    report(PAID, 0, null);
                } else if (code == 0) {
                    report(CANCELLED, 0, null);
                } else {
                    report(FAILED, code, message);
                }
            }
        }, pageData), JS_BRIDGE_NAME);
        dialog.setContentView(webView);
        // 返回键关闭页面视为取消
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                report(CANCELLED, 0, null);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs after either a page result or a back-key cancel, so the WebView is
                // destroyed whenever the page closes.
                webView.destroy();
            }
        });
        Logger.log("【 Pay 】", "open pay page: " + url);
        webView.loadUrl(url);
        dialog.show();
    }

    private void report(int result, int code, String msg) {
        // A null callback turns every report into a no-op.
        if (reported || callback == null) {
            return;
        }
        reported = true;
        if (result == PAID) {
            callback.onPaySuccess(orderId, channel.getPayWayId());
        } else if (result == CANCELLED) {
            callback.onPayCancel();
        } else {
            callback.onPayFailed(code, msg);
        }
    }
}
