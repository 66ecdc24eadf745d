// Stand-in for the Adjust SDK's Adjust entry class: not the real library.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Starts the SDK from its config, tracks events and reports the install's attribution. Events and
 * attribution are recorded in logcat under the tag "Adjust". Events tracked before initSdk are
 * dropped.
 */
public class Adjust {

    private static final String TAG = "Adjust";
    private static final String SDK_VERSION = "android5.0.0";

    private static AdjustConfig config;

    public static void getSdkVersion(final OnSdkVersionReadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkVersionRead(SDK_VERSION);
            }
        });
    }

    public static void initSdk(final AdjustConfig adjustConfig) {
        if (adjustConfig == null || adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            Log.e(TAG, "Missing app token, SDK not started");
            return;
        }
        config = adjustConfig;
        Log.i(TAG, "SDK started: appToken=" + adjustConfig.appToken + ", environment=" + adjustConfig.environment);
        if (adjustConfig.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, "externalDeviceId=" + adjustConfig.externalDeviceId + ", fbAppId=" + adjustConfig.fbAppId
                    + ", defaultTracker=" + adjustConfig.defaultTracker);
        }
        // The first session is answered with the install's attribution: the default tracker when
        // one is set, otherwise organic.
        final AdjustAttribution attribution = new AdjustAttribution(
                adjustConfig.defaultTracker == null ? "organic" : adjustConfig.defaultTracker,
                adjustConfig.defaultTracker == null ? "Organic" : "Default tracker");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Attribution changed: " + attribution);
                if (adjustConfig.onAttributionChangedListener != null) {
                    adjustConfig.onAttributionChangedListener.onAttributionChanged(attribution);
                }
            }
        });
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "SDK not started, event " + event.eventToken + " dropped");
            return;
        }
        Log.i(TAG, "Event tracked: token=" + event.eventToken + ", callbackParameters=" + event.callbackParameters);
    }
}
