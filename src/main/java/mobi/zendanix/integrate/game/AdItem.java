package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

import smwl.report.OrderRequestBuilder;
import smwl.util.DelayedTaskRunner;
import smwl.util.Md5Util;
import smwl.util.ResourceUtil;
import smwl.log.Logger;

/**
 * Wraps one MAX rewarded ad unit for one game scene. It starts loading in the constructor and
 * reloads after every hide, display failure or load failure. Error codes sent to the listener: -99
 * when there is no ad object, -100 when the ad is not ready, -101 when shows come too fast, -102
 * when display fails. Load failures pass on the SDK's own code.
 */
public class AdItem {

    private Context appContext;
    private Activity activity;

    private final MaxRewardedAd rewardedAd;

    private String sceneId;
    private String adId;
    private String packetId = "";

    private long lastShowTime = 0L;
    private int loadRetryCount;
    private boolean adLoaded;

    private GameSDKAdListener adListener;

	private String shownSceneId = "";

    /**
     * Clears adLoaded first, so isAdReady falls back to asking the SDK until onAdLoaded sets it
     * again. In the null branch the listener gets -99 and no event is reported.
     */
    private void loadAd() {
        adLoaded = false;

        if (rewardedAd == null) {
            String msg = ResourceUtil.getString(activity, "no_ready");
            if (adListener != null) {
                adListener.onAdFailed(-99, msg);
            }
            return;
        }

        // packetId is refreshed on every load, so later event reports and reward tokens use the
        // current Conf value.
        packetId = String.valueOf(Conf.packetId);
        rewardedAd.loadAd();
        
           // Uses shownSceneId, which stays "" until the first successful showAd call, so loads
           // before any show report an empty scene.
           OrderRequestBuilder.reportAdEvent(appContext,adId,shownSceneId,6,"","Video","",packetId);
    }

    public AdItem(Activity activity, String userToken, String sceneId, String adId, GameSDKAdListener listener) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.sceneId = sceneId;
        this.adId = adId;
        this.adListener = listener;
        this.rewardedAd = MaxRewardedAd.getInstance(adId);

        // Listeners must be set before the first loadAd, or that load's callbacks would not reach
        // this item.
        setupListeners();
        loadAd();
    }

    private void setupListeners() {

        // Set the ad listener
        rewardedAd.setListener(new MaxRewardedAdListener() {

            /**
             * This method is invoked when an ad has been clicked.
             *
             * @param ad Represents the ad that was clicked on.
             */
            @Override
            public void onAdClicked(MaxAd ad) {

                String valueJson = MaxAdValueUtils.createValueJson(ad);
                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),2,"","Video",valueJson,packetId);
                Logger.log(" ", "onAdClicked(" + valueJson + ")");
            }

            /**
             * This method is invoked when an ad fails to display.
             *
             * @param ad Represents the ad that failed to display.
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                adLoaded = false;
                Logger.log(" ", "onAdDisplayFailed：" + error.getMessage());

                if (adListener != null) {
                    adListener.onAdFailed(-102, "video_error");
                }

                String valueJson = MaxAdValueUtils.createValueJson(ad);
				OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),0,error.getMessage(),"Video",valueJson,packetId);

                // Reloads at once with no backoff and leaves loadRetryCount unchanged.
                loadAd();
            }

            /**
             * This method is invoked when an ad is displayed.
             *
             * @param ad Represents the ad that was displayed.
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdShow();
                }

                String valueJson = MaxAdValueUtils.createValueJson(ad);
                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),1,"","Video",valueJson,packetId);

                Logger.log(" ", "onAdDisplayed：" + valueJson);
            }

            /**
             * This method is invoked when an ad is hidden. The next ad is loaded right away.
             *
             * @param ad Represents the ad that was hidden.
             */
            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClose();
                }
                // onAdClose reaches the game before the next load starts, so the next ad is
                // prepared while the game handles the close.
                loadAd();

                String valueJson = MaxAdValueUtils.createValueJson(ad);
                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),4,"","Video",valueJson,packetId);

                Logger.log(" ", "onAdHidden：" + valueJson);
            }

            /**
             * This method is invoked when an ad fails to be retrieved from an ad source.
             *
             * @param adUnitId The ID of the ad unit for which the ad failed to load.
             * @param error    Represents the reason why the ad did not load successfully.
             */
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                adLoaded = false;
                Logger.log(" ", "onAdLoadFailed：code = " + error.getCode() + ", msg = " + error.getMessage());

                if (adListener != null) {
                    adListener.onAdFailed(error.getCode(), error.getMessage());
                }

                OrderRequestBuilder.reportAdEvent(appContext,"","",0,error.getMessage(),"Video","",packetId);

                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                int retryAttempt = ++loadRetryCount;
                // The delay doubles per consecutive failure and is capped at 2^6 seconds. Attempt
                // 1 waits 2 s, attempt 3 waits 8 s, attempt 6 and later wait 64 s. The count is
                // reset only in onAdLoaded.
                int exp = Math.min(6, retryAttempt);
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, exp));

                DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, delay);
            }

            /**
             * This method is invoked when an ad is loaded and ready to display.
             *
             * @param ad Represents a ready-to-display ad.
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                adLoaded = true;

                if (adListener != null) {
                    adListener.onAdLoad();
                }

                // Reset retry delay since ad has been loaded
                loadRetryCount = 0;
                
                String valueJson = MaxAdValueUtils.createValueJson(ad);
                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),5,"","Video",valueJson,packetId);

                Logger.log(" ", "onAdLoaded：" + valueJson);
            }

            /**
             * This method is invoked when the ad is displayed and the user should be rewarded.
             *
             * @param ad     Represents the ad for which the reward should be granted.
             * @param reward Represents the reward which should be granted.
             */
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (adListener != null) {
                    // A token is built only when a listener is set. It is the MD5 of packetId
                    // followed by the current time in milliseconds.
                    String token = Md5Util.md5(packetId + System.currentTimeMillis());
                    adListener.onAdReward(token);
                }

                String valueJson = MaxAdValueUtils.createValueJson(ad);
                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),3,"","Video",valueJson,packetId);

                Logger.log(" ", "onUserRewarded：" + valueJson);
            }
        });

        rewardedAd.setRevenueListener(new com.applovin.mediation.MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                String valueJson = MaxAdValueUtils.createValueJson(ad);

                OrderRequestBuilder.reportAdEvent(appContext,ad.getAdUnitId(),ad.getPlacement(),7,"","Video",valueJson,packetId);

                Logger.log(" ", "onAdRevenuePaid：" + valueJson);
            }
        });
    }

    // 清除缓存广告，释放内存
    public void clearCacheAd() {
        // Destroys the SDK ad but keeps the final field pointing at it. No reload is scheduled
        // here, and isAdReady no longer answers from the destroyed ad's load.
        adLoaded = false;
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    // 广告是否准备完成
    public boolean isAdReady() {
        // adLoaded answers first. Otherwise the SDK is asked, and if it is not ready either, a new
        // load starts. Polling this method therefore also triggers loads.
        if (this.adLoaded) {
            return true;
        }

        if (rewardedAd != null && rewardedAd.isReady()) {
            return true;
        }
        loadAd();
        return false;
    }

    // 显示广告，广告必须在isAdReady()为true的情况下调用显示
    public void showAd() {

        if (rewardedAd == null) {
            String msg = ResourceUtil.getString(activity, "no_ready");
            if (adListener != null) {
                adListener.onAdFailed(-99, msg);
            }
            return;
        }

        Logger.log(" ", "invoke showAd() with data: sceneId=" + sceneId + ", adId=" + adId);
        // Rejects a call within 3000 ms of the last attempt with -101. lastShowTime is set before
        // the readiness check, so a not-ready attempt also starts the window. An attempt at
        // t=10000 means the next one is accepted only after t=13000.
        if (System.currentTimeMillis() - lastShowTime > 3 * 1000) {
            lastShowTime = System.currentTimeMillis();
            if (rewardedAd.isReady()) {
           		// Recorded before the show, so loads that follow report the scene that was last
           		// shown.
           		shownSceneId = sceneId;
                // In the MAX API the first two arguments are the placement and the custom data:
                // the scene id and packetId.
                rewardedAd.showAd(sceneId,packetId,activity);
            } else {
                String msg = ResourceUtil.getString(activity, "no_ready");
                if (adListener != null) {
                    adListener.onAdFailed(-100, msg);
                }
				loadAd();
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed(-101, ResourceUtil.getString(activity, "overuse"));
            }
        }
    }

    // 进入广告场景，如渠道定义有进入广告场景的激活，则激活当前广告
    public void entryAdScenario() {

    }
}
