/*
 * Activity that shows a GameWebView for a URL taken from intent extras, with the integer extra
 * "type" choosing the title bar's buttons and title. The static open methods build those intents.
 * Type 4 builds a customer-service chat address from the login account, a stored CRM account or
 * one fetched from the server. The web view's callbacks close the page, post unread-count and
 * share events on EventBus and set the title. A close_web_page event received on the main thread
 * finishes the activity, and onDestroy unregisters and tears down the web view.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.integrate.account.api.GetCoreUserByDeviceApi;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.view.GameWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.https.WebUrlUtil;
import smwl.callback.ApiCallback;
import smwl.util.LoadingDialogManager;
import smwl.util.PrefStore;
import smwl.util.ResourceUtil;
import smwl.util.ToastUtil;
import smwl.util.ViewUtil;
import smwl.util.WebViewCallback;
import smwl.log.Logger;
import smwl.account.LoginTypeHelper;
import smwl.event.PostEvent;
import smwl.event.ReceivedEvent;

public class WebPageActivity extends BaseActivity
        implements View.OnClickListener {

    private GameWebView webView;
    private TextView titleView;
    private ImageView leftButton;
    private ImageView rightButton;
    private FrameLayout webContainer;

    /**
     * Type from the intent: 1 hides the title bar, 2 may hide the right button depending on
     * collect_state, 3 shows both buttons and 4 opens customer service. Other values, including
     * the default 0, keep the left button hidden.
     */
    private int pageType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the web view and then to ChannelSdk, so both can react to activities they
        // started.
        webView.onActivityResult(requestCode,  resultCode, data);
        ChannelSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getIdRes("iv_top_left_base")) {
            finish();
        } else if (v.getId() == getIdRes("iv_top_right_base")) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(getLayoutRes("sm_activity_web_layout"));

        String url = getIntent().getStringExtra("url");
        pageType = getIntent().getIntExtra("type", 0);

        webContainer = (FrameLayout) findView("layout_webview_container");
        webView = createWebView(webContainer);

        leftButton = (ImageView) findView("iv_top_left_base");
        rightButton = (ImageView) findView("iv_top_right_base");
        titleView = (TextView) findView("tv_title_base");

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        ViewUtil.addPressEffect(leftButton, 0.8f);
        ViewUtil.addPressEffect(rightButton, 0.8f);

        // The left button starts hidden for every type; types 3 and 4 show it again below.
        leftButton.setVisibility(View.GONE);

        if (pageType == 2) {
            int collectState = getIntent().getIntExtra("collect_state", 0);

            // With collect_state 2 both title buttons are gone, and onKeyDown also holds back the
            // back key.
            if (collectState == 2) {
                rightButton.setVisibility(View.GONE);
            }
        } else if (pageType == 3) {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);

        } else if (pageType == 4) {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);

            titleView.setText(getResString("flow_service_online"));

            // The account is looked up in order: login account, then the CRM account cached in
            // preferences, then a server request that loads the page itself when it answers. Until
            // that answer comes, userName stays empty in the address built below.
            String userName = LoginTypeHelper.getInstance().getAccount(this);

            if (TextUtils.isEmpty(userName)) {
                userName = PrefStore.getInstance().getString(this, "crm", "account", "");
                if (TextUtils.isEmpty(userName)) {
                    requestCrmAccount();
                }
            }

            url = "https://cdn.chat-portal.example/im/wap.html#/dialogue?login_account="
                            +userName+"&session_id={"+ LoginTypeHelper.getInstance().getSessionId(
                                    getApplicationContext())+"}&source=1";

            url = WebUrlUtil.buildUrl(getApplicationContext(), url);

            Logger.info("客服 CRM URL: "+url);
            webView.loadUrl(url);
            Logger.infoWithTag("【 WebView 】", "~open url = " + url);
        } else if (pageType == 1) {
            findView("lay_title_base").setVisibility(View.GONE);
        }

        // Copied to a final local so the anonymous callback can read the address chosen above.
        final String finalUrl = url;

        webView.setWebViewCallBack(new WebViewCallback() {

            @Override
            public void onClose() {
                super.onClose();

                finish();
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();

                // Only the chat page triggers the unread-count event; it is recognised by its path
                // in the URL.
                if (finalUrl != null && finalUrl.contains("/im/wap.html#/dialogue")) {
                    Logger.info("CRM 客服页面加载完成了，通知隐蔽客服的未读消息");

                    EventBus.getDefault().post(new PostEvent("customer_unread_num", null));
                }
            }

            @Override
            public void onShare(String url) {
                super.onShare(url);

                EventBus.getDefault().post(new PostEvent("forum_share", url));
            }

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);

                // Type 4 keeps its fixed customer-service title instead of the page's own title.
                if (pageType != 4) {
                    titleView.setText(title);
                }
            }

        });

        // A missing or empty url extra leaves the page blank, but the callback above is already
        // installed.
        if (TextUtils.isEmpty(url)) {
            Logger.error("url 为空");
            return;
        }

        webView.loadUrl(url);
        Logger.infoWithTag("【 WebView 】", "open url = " + url);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view is removed from its container before destroy, and its clients are cleared
        // afterwards.
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(false);
            webView.clearHistory();
            //销毁
            webView.destroy();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceivedEvent event) {
        if (event == null) {
            return;
        }

        if ("close_web_page".equals(event.action)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For type 2 with collect_state 2, back returns false without reaching
            // super.onKeyDown. In every other case back first walks the web history and reaches
            // super only when there is none.
            if (pageType == 2) {
                int collectState = getIntent().getIntExtra("collect_state", 0);
                if (collectState == 2) {
                    return false;
                }
            }

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Portrait is requested on every resume, before super.onResume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    /**
     * collect_state is read only for type 2.
     */
    public static void openWebPageWithState(Activity activity, int type, String url, int state) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("collect_state", state);
        activity.startActivity(intent);
    }

    public static void openWebPageWithoutTitle(Activity activity, String url) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }

    public static void openWebPageOfType(Activity activity, int type, String url) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * No url extra is sent; type 4 builds its own address in onCreate.
     */
    public static void openCustomerService(Activity activity) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
    }

    private void requestCrmAccount() {
        // Shows a loading dialog that both the result path and the error path below dismiss.
        LoadingDialogManager.getInstance().show(this);

        BaseApi<GetCoreUserByDeviceApi.Params, GetCoreUserByDeviceApi.Results> api = new GetCoreUserByDeviceApi();
        GetCoreUserByDeviceApi.Params params = new GetCoreUserByDeviceApi.Params();

        api.request(getApplicationContext(), params, new ApiCallback() {

            // Reached through onSuccess below, which casts the result.
            public void handleResults(GetCoreUserByDeviceApi.Results results) {
                LoadingDialogManager.getInstance().dismiss();

                if (results != null && results.data != null) {
                    // Caching coreUser lets the next type 4 page skip this request, because
                    // onCreate checks this preference first.
                    PrefStore.getInstance().putString(getApplicationContext(), "crm", "account", results.data.coreUser);

                    String url = "https://cdn.chat-portal.example/im/wap.html#/dialogue?login_account="
                                +results.data.coreUser+"&session_id={"
                                +LoginTypeHelper.getInstance().getSessionId(getApplicationContext())+"}&source=1";

                    url = WebUrlUtil.buildUrl(getApplicationContext(), url);

                    Logger.info("客服 CRM URL: "+url);

                    // webView is null once onDestroy has run, so an answer that arrives after the
                    // page closed loads nothing.
                    if (webView != null) {
                        webView.loadUrl(url);
                        Logger.infoWithTag("【 WebView 】", "? open url = " + url);
                    }
                } else {
                    Logger.infoWithTag("【 Exception!!! 】", "cannot get core user from server!");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingDialogManager.getInstance().dismiss();

                // ERROR_NO_NETWORK shows the localized network_unavailable text; any other code shows the
                // server's message as is.
                if (errorCode == BaseApi.ERROR_NO_NETWORK) {
                    ToastUtil.getInstance().show(getApplicationContext(),
                            ResourceUtil.getString(getApplicationContext(), "network_unavailable"));
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), errorMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The cast throws ClassCastException if the API returns another type.
                handleResults((GetCoreUserByDeviceApi.Results) result);
            }
        });

    }

    private GameWebView createWebView(FrameLayout container) {
        GameWebView webView = new GameWebView(this);
        container.addView(webView);
        return webView;
    }

}
