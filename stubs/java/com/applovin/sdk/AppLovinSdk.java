// Stand-in for AppLovin's AppLovinSdk: not the real library.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

/**
 * The SDK singleton. initialize() completes asynchronously on the main looper and reports the
 * user's consent geography, which the stand-in takes from the device's country.
 */
public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinCmpService cmpService = new AppLovinCmpService();
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /** The SDK created by getInstance, or null (used by the stand-in's ad classes). */
    public static synchronized AppLovinSdk current() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    public void initialize(final AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(
                AppLovinSdkConfiguration.geographyOf(Locale.getDefault().getCountry()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The stand-in's user accepts the terms and privacy policy when they are shown.
                if (settings.getTermsAndPrivacyPolicyFlowSettings().shownFor(configuration.getConsentFlowUserGeography())) {
                    Log.i(TAG, "Terms and privacy policy flow accepted: " + settings.getTermsAndPrivacyPolicyFlowSettings().describe());
                }
                initialized = true;
                if (settings.isVerboseLogging()) {
                    Log.v(TAG, "Initialized: sdkKey=" + config.getSdkKey() + ", mediation=" + config.getMediationProvider()
                            + ", user=" + settings.getUserIdentifier() + ", geography=" + configuration.getConsentFlowUserGeography());
                }
                if (listener != null) {
                    listener.onSdkInitialized(configuration);
                }
            }
        });
    }

    public void showMediationDebugger() {
        Log.i(TAG, "Mediation debugger: " + (initialized ? "SDK initialized" : "SDK not initialized"));
    }
}
