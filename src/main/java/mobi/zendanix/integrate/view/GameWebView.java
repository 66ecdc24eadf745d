/*
 * Hosts SDK web pages in a WebView and relays page events to one WebViewCallback. Both
 * constructors run init, which turns on scripting and storage, keeps navigation inside the view,
 * forwards title and load-finished events, and registers the JsBridge object. A page's file-picker
 * request is parked in fileCallback and started through the nearest Activity. It finishes when the
 * host passes the result back to onActivityResult. Bridge calls arrive off the main thread and are
 * posted to mainHandler before they reach the callback.
 */
package mobi.zendanix.integrate.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import smwl.util.WebViewCallback;

/**
 * The SDK's web view: JavaScript and DOM storage on, links stay inside the view, the page title
 * and load end go to the WebViewCallback, and pages may pick a file through the host Activity.
 * Pages reach the callback through the JS object "nativeBridge": close() and share(url), both
 * delivered on the main thread.
 */
public class GameWebView extends WebView {

    /**
     * Pages call the bridge as a window object under this name, e.g. nativeBridge.close(), so
     * renaming it breaks every page script that uses it.
     */
    public static final String JS_BRIDGE_NAME = "nativeBridge";
    /**
     * The host Activity receives the chooser result under this code and must hand it to
     * onActivityResult; another request of that Activity using the same code would have its result
     * taken for a file pick.
     */
    private static final int REQUEST_FILE_CHOOSER = 10101;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Never null: the clients and bridge call it without checks, and setWebViewCallBack keeps that
     * true by replacing null with a new default.
     */
    private WebViewCallback callback = new WebViewCallback();
    private ValueCallback<Uri[]> fileCallback; // 等待选择文件结果的页面回调

    public GameWebView(Context context) {
        super(context);
        init();
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setWebViewCallBack(WebViewCallback cb) {
        this.callback = cb != null ? cb : new WebViewCallback();
    }

    /**
     * Completes a pending file chooser; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives with no pending callback, such as a second delivery after the
        // first was cleared, is dropped.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        // parseResult turns the returned Intent into the picked Uris; a cancelled pick yields
        // null, telling the page nothing was chosen.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared after one answer because each WebView callback may be answered only once; left
        // set, the next onShowFileChooser would answer it again with null.
        fileCallback = null;
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, while
        // others stay blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every followed link itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onPageFinished();
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                callback.onReceivedTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The chooser Intent needs an Activity to start it for a result, and the view's
                // context may only be a wrapper around one.
                Activity activity = findActivity(getContext());
                if (activity == null) {
                    // False tells the WebView this client will not invoke filePathCallback, and
                    // nothing is stored.
                    return false;
                }
                if (fileCallback != null) {
                    // An earlier request still waiting is answered with null first, since
                    // fileCallback holds only one and each callback must get exactly one answer.
                    fileCallback.onReceiveValue(null);
                }
                // Stored before the Activity starts so onActivityResult finds it however soon the
                // result comes back.
                fileCallback = filePathCallback;
                activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        // The bridge reads callback when each call runs, so a callback set later through
        // setWebViewCallBack still takes effect.
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, hence the check inside the loop. Example: a
        // ContextThemeWrapper around an Activity gives the Activity after one unwrap, while the
        // Application context ends at a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Called by the page on a binder thread; the work is handed to the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onClose();
                }
            });
        }

        @JavascriptInterface
        public void share(final String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The url string goes to the callback exactly as the page passed it, null
                    // included.
                    callback.onShare(url);
                }
            });
        }
    }
}
