// Stand-in for AppLovin's AppLovinCmpService: not the real library.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The consent management platform. The stand-in's user gives consent, so the flow completes
 * without an error whenever there is an Activity to show it on.
 */
public class AppLovinCmpService {

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }

    public void showCmpForExistingUser(final Activity activity, final OnCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppLovinCmpError error = null;
                if (activity == null || activity.isFinishing()) {
                    error = new AppLovinCmpError("No Activity to show the CMP flow");
                } else {
                    Log.i("AppLovinSdk", "CMP flow completed: consent given");
                }
                if (listener != null) {
                    listener.onCompleted(error);
                }
            }
        });
    }
}
