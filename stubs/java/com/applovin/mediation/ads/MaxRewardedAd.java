// Stand-in for AppLovin MAX's MaxRewardedAd: not the real library.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded ad unit. Every callback is posted to the main looper, as the real SDK does.
 * A load takes about a second and succeeds once the SDK has been initialized and the device has a
 * connected network; the served ad is the stand-in's house video. Showing it plays through at once: displayed, revenue
 * paid, user rewarded, hidden.
 */
public class MaxRewardedAd {

    private static final String TAG = "AppLovinSdk";

    /** MAX error codes used here */
    private static final int NO_NETWORK = -1009;
    private static final int NOT_INITIALIZED = -8;
    private static final int AD_NOT_READY = -24;
    private static final int NO_ACTIVITY = -5601;

    /** The house video's revenue in USD, as the stand-in network reports it. */
    private static final double HOUSE_REVENUE = 0.01;
    private static final long LOAD_MILLIS = 1000;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loading;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One instance per ad unit id, until it is destroyed. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        if (loading || ready) {
            return;
        }
        loading = true;
        // Fetching the house video takes the stand-in network about a second.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                AppLovinSdk sdk = AppLovinSdk.current();
                MaxError error = null;
                if (sdk == null || !sdk.isInitialized()) {
                    error = new Error(NOT_INITIALIZED, "SDK not initialized");
                } else if (!isConnected(sdk.getContext())) {
                    error = new Error(NO_NETWORK, "No network connection");
                }
                if (error != null) {
                    Log.w(TAG, "Ad load failed for " + adUnitId + ": " + error.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, error);
                    }
                    return;
                }
                ready = true;
                Log.i(TAG, "Ad loaded for " + adUnitId);
                if (listener != null) {
                    listener.onAdLoaded(new Ad(adUnitId, null));
                }
            }
        }, LOAD_MILLIS);
    }

    /**
     * @param placement  the placement name reported with the ad's events
     * @param customData data passed through to the server-side reward callback
     */
    public void showAd(String placement, String customData, Activity activity) {
        final Ad ad = new Ad(adUnitId, placement);
        if (activity == null || activity.isFinishing()) {
            postDisplayFailed(ad, new Error(NO_ACTIVITY, "No Activity to show the ad"));
            return;
        }
        if (!ready) {
            postDisplayFailed(ad, new Error(AD_NOT_READY, "Attempting to show ad that is not ready"));
            return;
        }
        ready = false;
        Log.i(TAG, "Showing ad " + adUnitId + " placement=" + placement + " customData=" + customData);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // The house video always plays to its end, so the reward is always granted.
                if (listener != null) {
                    listener.onUserRewarded(ad, new MaxReward() {
                    });
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
        ready = false;
        listener = null;
        revenueListener = null;
    }

    private void postDisplayFailed(final Ad ad, final MaxError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error);
                }
            }
        });
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static class Ad implements MaxAd {
        private final String adUnitId;
        private final String placement;

        Ad(String adUnitId, String placement) {
            this.adUnitId = adUnitId;
            this.placement = placement;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        @Override
        public double getRevenue() {
            return HOUSE_REVENUE;
        }

        @Override
        public String getRevenuePrecision() {
            return "estimated";
        }
    }

    private static class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
