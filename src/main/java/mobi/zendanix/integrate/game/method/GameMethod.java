/*
 * Singleton facade that the game calls. Its methods forward to ChannelSdk, AdManager or a tracking
 * SDK and keep no state of their own. Setting methods write straight into Conf statics, and
 * listener setters hand the listener to ChannelSdk or AdManager. The init listener and setDebug
 * must be in place before onCreate, because onCreate reports its result before it returns. invoke,
 * firebaseLogEvent and launchStoreReview read the activity that ChannelSdk stored during onCreate,
 * login or pay. Lifecycle hooks other than onCreate, onActivityResult and onDestroy do nothing.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.tiktok.TikTokBusinessSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.AdManager;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.FirebaseUtil;
import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKAdListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import sdk.report.TjDispatcher;
import smwl.log.Logger;

/**
 * 游戏调用渠道SDK的入口。状态都在 ChannelSdk 中，这里只把调用接到对应的模块。
 */
public class GameMethod {

    private static final GameMethod instance = new GameMethod();

    private GameMethod() {
    }

    public static GameMethod getInstance() {
        return instance;
    }

    /**
     * 调试模式：日志、广告测试和统计测试环境
     */
    public static void setDebug(boolean debug) {
        // This one static flag is also passed to SmTjSdk.create inside onCreate. Statistics only
        // pick up the setting if it is made before onCreate.
        Logger.debug = debug;
    }

    public void setScreenOrientation(int orientation) {
        // Only stored in Conf. Per Conf, 2 means landscape.
        Conf.screenOrient = orientation;
    }

    /**
     * The game name and version go into every statistics info built by buildTjSdkInfo. Set them
     * before onCreate, whose tjInit and tjActivate reports already include them.
     */
    public void setGameName(String gameName) {
        Conf.gameName = gameName;
    }

    public void setGameVersion(String gameVersion) {
        Conf.gameVersion = gameVersion;
    }

    /**
     * Must be set before onCreate, which calls this listener before it returns.
     */
    public void setGameSDKInitListener(GameSDKInitListener l) {
        ChannelSdk.getInstance().setInitListener(l);
    }

    public void setGameSDKLoginListener(GameSDKLoginListener l) {
        ChannelSdk.getInstance().setLoginListener(l);
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener l) {
        ChannelSdk.getInstance().setLogoutListener(l);
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener l) {
        ChannelSdk.getInstance().setPaymentListener(l);
    }

    public void setGameSDKExitListener(GameSDKExitListener l) {
        ChannelSdk.getInstance().setExitListener(l);
    }

    public void setGameSDKFacebookShareListener(GameSDKFacebookShareListener l) {
        ChannelSdk.getInstance().setFacebookShareListener(l);
    }

    /**
     * 广告位创建时复制监听，所以立即交给 AdManager
     */
    public void setGameSDKAdListener(GameSDKAdListener l) {
        AdManager.getInstance().setGameSDKAdListener(l);
    }

    public void setGameSDKGoodsListener(GameSDKGoodsListener l) {
        ChannelSdk.getInstance().setGoodsListener(l);
    }

    public void setGameActionListener(GameActionListener l) {
        ChannelSdk.getInstance().setActionListener(l);
    }

    /**
     * Loads Conf, starts statistics, device activation, Firebase, ads and emulator reporting, and
     * then notifies the init listener.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ChannelSdk.getInstance().onCreate(activity);
    }

    public void login(Activity activity) {
        ChannelSdk.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        ChannelSdk.getInstance().logout(activity);
    }

    public void pay(Activity activity, PayInfo payInfo) {
        ChannelSdk.getInstance().pay(activity, payInfo);
    }

    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        ChannelSdk.getInstance().saveRoleInfo(roleInfo);
    }

    /**
     * extFunc 4012：客服页面
     */
    public void showAccountCenter(Activity activity) {
        // Opens the customer service web page on the given activity.
        WebPageActivity.openCustomerService(activity);
    }

    /**
     * extFunc 5999：游戏自定义事件，上报到统计
     */
    public void invoke(int type, String value) {
        // type is boxed as an Integer. For example, invoke(3, "lv10") sends params {type=3,
        // value=lv10} under the event name "event", together with the current SDK info.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("value", value);
        Activity activity = ChannelSdk.getInstance().getActivity();
        TjDispatcher.sendEvent(activity, "event", ChannelSdk.getInstance().buildTjSdkInfo(activity), params);
    }

    public void getGoods() {
        ChannelSdk.getInstance().getGoods();
    }

    public void tiktokLogEvent(String type, Map<String, String> params) {
        // The map's entries become the JSON object's string properties.
        TikTokBusinessSdk.trackEvent(type, new JSONObject(params));
    }

    public void firebaseLogEvent(String type, Bundle bundle) {
        // Uses the application context of the activity that ChannelSdk stored last.
        FirebaseUtil.logEvent(ChannelSdk.getInstance().getActivity().getApplicationContext(), type, bundle);
    }

    /**
     * type 为 Adjust 事件 token，params 作为回调参数
     */
    public void adjustLogEvent(String type, Map<String, String> params) {
        // params must be non-null. An empty map tracks the event with no callback parameters.
        AdjustEvent event = new AdjustEvent(type);
        for (Map.Entry<String, String> e : params.entrySet()) {
            event.addCallbackParameter(e.getKey(), e.getValue());
        }
        Adjust.trackEvent(event);
    }

    public void facebookLogEvent(Activity activity, String eventName, Bundle bundle) {
        AppEventsLogger.newLogger(activity).logEvent(eventName, bundle);
    }

    public void entryAdScenario(String sceneId) {
        // sceneId is a key of the scene-to-ad-unit map that onCreate hands to AdManager.initAd.
        AdManager.getInstance().entryAdScenario(sceneId);
    }

    public boolean isAdReady(String sceneId) {
        return AdManager.getInstance().isAdReady(sceneId);
    }

    public void showAd(String sceneId) {
        AdManager.getInstance().showAd(sceneId);
    }

    public void exit(Activity activity) {
        // Shows a confirmation dialog. The exit listener later receives onExit or onCancel.
        ChannelSdk.getInstance().exit(activity);
    }

    /**
     * extFunc 40：打开本应用的商店页面，没有商店应用时用网页
     */
    public void launchStoreReview() {
        Activity activity = ChannelSdk.getInstance().getActivity();
        String pkg = activity.getPackageName();
        try {
            // The market: URI opens an installed store app. If no app handles it, startActivity
            // throws ActivityNotFoundException and the web listing is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lets activity-based login methods receive their sign-in results. The result is forwarded
        // only when the current login handler is a BaseActivityLogin.
        ChannelSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onDestroy(Activity activity) {
        // Clears cached ads, closes any loading dialog and unregisters from EventBus. It can be
        // called repeatedly.
        ChannelSdk.getInstance().onDestroy(activity);
    }

    /**
     * 以下生命周期渠道SDK不需要处理
     */
    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
