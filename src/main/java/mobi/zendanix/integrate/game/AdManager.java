/*
 * Keeps one rewarded-ad AdItem per scene id and sets up the MAX SDK and Adjust that those items
 * depend on. initAd stores the activity, copies the scene-to-ad-unit map, configures the SDK
 * settings and starts initialization. The SDK's completion callback, sometimes after the consent
 * flow, calls initAdItems, which builds the AdItems. The public scene methods only look items up
 * in adItems, so until that callback has run isAdReady returns false and showAd does nothing. The
 * listener is handed to each AdItem when it is built, so setGameSDKAdListener has to be called
 * before initialization completes for the items to report to it.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnSdkVersionReadListener;
import com.adjust.sdk.sig.Signer;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.https.WebUrlUtil;
import smwl.util.UrlConfig;
import smwl.log.Logger;
import smwl.account.LoginTypeHelper;

/**
 *  广告管理者
 *  负责广告单元的整体管理
 */
public class AdManager {

    private Activity activity;
    private Context appContext;
    private String userToken;


    /**
     * volatile makes the double-checked lock in getInstance work: a thread that reads a non-null
     * instance also sees it fully constructed.
     */
    private static volatile AdManager instance;

    /**
     * Both maps are raw and keyed by scene id, hence the casts on every read: adItems maps to the
     * AdItem built for the scene, adUnitIds to the ad unit id passed to initAd.
     */
    private final Map adItems = new HashMap();
    private final Map adUnitIds = new HashMap();

    private GameSDKAdListener adListener;

    private AdManager() {}

    // 单例获取
    public static AdManager getInstance() {

        // DCL 双重锁校验安全单例
        if (instance == null) {
            synchronized(AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    // 初始化渠道SDK，展现自己的广告
    public void initAd(Activity activity, String appId, Map<String, String> sceneAdUnitIds) {

        Logger.log(" ", "MAX 广告 appId: " + appId);

        this.activity = activity;
        this.appContext = activity.getApplicationContext();

        // The token is read once here and reused for the SDK user identifier and for every AdItem;
        // later login changes do not update it.
        this.userToken = LoginTypeHelper.getInstance().getUserToken(this.appContext);

        // Max广告
        if (TextUtils.isEmpty(appId)) {
            // Both checks return before the maps or the SDK are touched, though activity,
            // appContext and userToken have already been replaced.
            Logger.error("广告AppId未配置");
            return;
        }
        if (sceneAdUnitIds == null) {
            Logger.error("广告位MAP = null");
            return;
        }

        // Clearing first drops scenes from an earlier call; adItems is not cleared here, so
        // initAdItems replaces items per scene key through put.
        adUnitIds.clear();
        adUnitIds.putAll(sceneAdUnitIds);

        AppLovinSdkSettings settings = AppLovinSdk.getInstance(appContext).getSettings();

        String token = this.userToken;
        if (token == null) {
            token = "";
        }

        // With deviceCode "D1" and no token the identifier is "D1_"; the null check above keeps
        // the text "null" out of it.
        String userId = Conf.deviceCode + "_" + token;
        Logger.log(" ", "userId: " + userId);
        settings.setUserIdentifier(userId);
        settings.setExtraParameter("uid2_token", token);

        settings.setVerboseLogging(Logger.debug);


        // A value of 1 turns on the SDK's terms and privacy flow, with both links built from
        // UrlConfig plus the common parameters and the company id as parameter c; any other value
        // turns the flow off.
        if(Conf.maxUserPolicy == 1){
            Logger.log("maxUserPolicy == 1");
            String privacyPolicyUrl = WebUrlUtil.appendCommonParams(appContext, UrlConfig.getInstance().getPrivacyPolicyUrl()) + "&c=" + Conf.companyId;
            String termsUrl = WebUrlUtil.appendCommonParams(appContext, UrlConfig.getInstance().getTermsUrl()) + "&c=" + Conf.companyId;
            settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
            settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse(privacyPolicyUrl));
            settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(Uri.parse(termsUrl));
            settings.getTermsAndPrivacyPolicyFlowSettings().setShowTermsAndPrivacyPolicyAlertInGdpr( true );
        }else {
            settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(false);
        }


        // Test mode device ID, only set in test mode
		String androidAdvertisingId = "";
        // Only in test mode does the list passed to setTestDeviceAdvertisingIds carry the
        // advertising id from Conf.
        if(Logger.testMode){
        	androidAdvertisingId = Conf.googleAdId;
        }

        AppLovinSdkInitializationConfiguration initConfig
                = AppLovinSdkInitializationConfiguration.builder(appId)
                .setMediationProvider( "max" )
                .setTestDeviceAdvertisingIds( Arrays.asList( androidAdvertisingId ) )
                .build();

        // Initialize the SDK with the configuration
        AppLovinSdk.getInstance( appContext ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // The consent flow runs only when Conf.maxCmp is 1 and the SDK reports GDPR
                // geography; every other path goes straight to initAdItems.
                if(Conf.maxCmp == 1){
                    Logger.log("maxCmp == 1");
                    AppLovinSdkConfiguration.ConsentFlowUserGeography consentFlowUserGeography = configuration.getConsentFlowUserGeography();
                    boolean shouldShowConsentDialog = ( AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR == consentFlowUserGeography );
                    if ( shouldShowConsentDialog )
                    {
                        showCmpFlow( activity);
                    }
                    else
                    {
                        initAdItems();
                    }
                }else {
                    initAdItems();
                }
            }
        } );


    }

    /**
     * Show the CMP Flow.
     */
    private void showCmpFlow(Activity activity)
    {
        AppLovinSdk.getInstance( activity.getApplicationContext() )
                .getCmpService().showCmpForExistingUser( activity, new AppLovinCmpService.OnCompletedListener()
                {
                    @Override
                    public void onCompleted(final AppLovinCmpError error)
                    {
                        // Items are built only after the flow completes without error; on error
                        // this only logs, and this call creates no AdItems.
                        if ( error == null )
                        {
                            initAdItems();
                        }
                        else
                        {
                            Logger.log("【 Callback 】", "AppLovin CMP Error: " + error );
                        }
                    }
                } );
    }

    // 广告场景
    public void entryAdScenario(String sceneId) {
        // adItems is final and never null; an unknown scene id finds no item, and nothing happens.
        if (adItems != null ) {
           AdItem item = (AdItem)adItems.get(sceneId);
            if (item != null) {
                item.entryAdScenario();
            }
        }
    }

    // 广告场景是否已经准备完成
    public boolean isAdReady(String sceneId) {
        if (adItems != null ) {
            AdItem item = (AdItem)adItems.get(sceneId);
            if (item != null) {
                return item.isAdReady();
            }
        }
        return false;
    }

    /**
     * Only AdItems built after this call receive the listener; existing items keep the one they
     * were given.
     */
    public void setGameSDKAdListener(GameSDKAdListener listener) {
        this.adListener = listener;
    }

    // 显示广告
    public void showAd(String sceneId) {
        if (adItems != null ) {
            AdItem item = (AdItem)adItems.get(sceneId);
            Logger.log("【 Page 】", "ready to show ad by sceneId: " + sceneId);
            if (item != null) {
                item.showAd();
            }
        }
    }

    // 清除缓存广告，释放内存
    public void clearCacheAd() {
        if (adItems != null ) {
            // Each item destroys its SDK ad, but the items stay in the map, so later lookups still
            // find them.
            for (Object value : adItems.values()) {
                AdItem item = (AdItem)value;
                if (item != null) {
                    item.clearCacheAd();
                }
            }
        }
    }


    private void initAdjust(){

        // Adjust is skipped entirely when no app token is configured; the Facebook app id and
        // default tracker are set only when present.
        if(!TextUtils.isEmpty(Conf.adjustAppToken)){
            Adjust.getSdkVersion(new OnSdkVersionReadListener() {
                @Override
                public void onSdkVersionRead(String sdkVersion) {
                    Logger.log(" ", "Adjust version: " + sdkVersion +
                            ", Signer version: " + Signer.getVersion());
                }
            });
            // Sandbox whenever debug or test mode is on, production otherwise.
            String environment =
                    Logger.debug || Logger.testMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

            AdjustConfig config = new AdjustConfig(appContext,Conf.adjustAppToken,environment);
            if(!TextUtils.isEmpty(Conf.facebookAppId)){
                config.setFbAppId(Conf.facebookAppId);
            }
            if (!TextUtils.isEmpty(Conf.adjustTrackerToken)) {
                config.setDefaultTracker(Conf.adjustTrackerToken);
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    Logger.log("【 Callback 】", "AdjustConfig.onAttributionChanged(): " + attribution);
                }
            });
            config.setLogLevel(LogLevel.VERBOSE);
            // The same device code used in the MAX user identifier is passed as Adjust's external
            // device id.
            config.setExternalDeviceId(Conf.deviceCode);
            Adjust.initSdk(config);
        }
    }


    /**
     * Runs from the SDK init or consent callback: it starts Adjust first, then builds one AdItem
     * per entry of adUnitIds, and each AdItem starts loading in its constructor.
     */
    private void initAdItems(){

        initAdjust();

        if (adUnitIds != null) {
            for (Object o : adUnitIds.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String sceneId = (String) entry.getKey();
                String adUnitId = (String) entry.getValue();

                AdItem item = new AdItem(activity, userToken, sceneId, adUnitId, adListener);
                adItems.put(sceneId, item);
            }
        }
        // The mediation debugger opens only in debug or test mode.
        if(Logger.debug || Logger.testMode){
            AppLovinSdk.getInstance(appContext).showMediationDebugger();
        }

    }
}
