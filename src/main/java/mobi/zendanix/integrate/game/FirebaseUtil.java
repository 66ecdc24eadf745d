/*
 * Creates a separately named Firebase app for the SDK, uses it for push tokens, and logs analytics
 * events. init must run before initFcm: init creates the app under the name from appName, and
 * initFcm looks that name up to get FirebaseMessaging, then fetches the push token asynchronously
 * and stores it. Each method catches any exception and only logs it, so a missing app or a
 * repeated init does not propagate to the caller.
 */
package mobi.zendanix.integrate.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import smwl.util.UserInfoUpdater;
import smwl.util.ChannelEnv;
import smwl.util.PrefStore;
import smwl.log.LogUtil;
import smwl.log.Logger;
import smwl.account.LoginTypeHelper;

public class FirebaseUtil {

    /**
     * 初始化Firebase应用
     */
    public static void init(String projectId, String applicationId, String apiKey, Context appContext) {

        try {
            // Only the project id, application id and API key are set on the options.
            FirebaseOptions options = new FirebaseOptions.Builder()
                            .setProjectId(projectId)
                            .setApplicationId(applicationId)
                            .setApiKey(apiKey)
                            .build();

            // 应用名加上包名前缀，与主包的应用名区分
            FirebaseApp firebaseApp = FirebaseApp.initializeApp(appContext, options, appName(appContext));
            Logger.log("FirebaseApp.initializeApp: " + firebaseApp);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", e.getMessage());
        }
    }

    /** The name of the app that init creates and initFcm uses. */
    private static String appName(Context appContext) {
        // For package a.b the name is "fcm-a.b", so init and initFcm agree on it as long as both
        // receive a context from the same package.
        return "fcm-" + appContext.getPackageName();
    }

    public static void initFcm(Context appContext) {

        try {
            // Push runs on the app that init created from the SDK's own project, not the host's default one.
            // Auto-init and analytics are switched on before the push checks, so they stay on even
            // when push is disabled or unsupported.
            FirebaseMessaging messaging = FirebaseApp.getInstance(appName(appContext)).get(FirebaseMessaging.class);
            messaging.setAutoInitEnabled(true);
            // Analytics is enabled on the default instance for the context, not on the named app.
            FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(true);

            Logger.info("pushToken initFcm");

            // Either channel flag ends the method after the enabling steps above, without fetching
            // a token.
            if (ChannelEnv.isPushDisabled()) {
                return;
            }

            if (ChannelEnv.isPushUnsupported()) {
                return;
            }

            // 需要安装Google Play服务
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS) {
                // The token request is asynchronous; the listener runs later and uses the token
                // only when the task succeeded.
                messaging.getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        // A failed task returns without touching the stored token, so any earlier
                        // value stays.
                        if (!task.isSuccessful()) {
                            Exception e = task.getException();
                            if (e != null) {
                                Logger.log("【 Callback 】", "FirebaseMessaging.onComplete() get token failed: " + e);
                                e.printStackTrace();
                            }
                            return;
                        }

                        // Update the push token
                        String pushToken = task.getResult();
                        // Each successful fetch overwrites the value under key token in the
                        // firebase_token store.
                        PrefStore.getInstance().putString(appContext, "firebase_token", "token", pushToken);

                        // 更新用户信息
                        if (!TextUtils.isEmpty(LoginTypeHelper.getInstance().getLoginId(appContext))) {
                            // User info is sent only when a login id exists; before login the new
                            // token is just stored.
                            UserInfoUpdater.update(appContext, false);
                        }

                        Logger.info("pushToken FCM message data token: " + pushToken);
                    }
                });
            } else {
                Logger.log(" ",  "isGooglePlayServicesAvailable = false!!!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", e.getMessage());
        }

    }

    public static void logEvent(Context appContext, String eventName, Bundle params) {

        try {

            // Events go through FirebaseAnalytics.getInstance for the context, not through the app
            // that init creates; if logging throws, the success message below is skipped and only
            // the exception is logged.
            FirebaseAnalytics.getInstance(appContext).logEvent(eventName, params);
            LogUtil.info("firebase event [" + eventName + "] " + params + " upload ok.");

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", e.getMessage());
        }
    }
}
