/*
 * Sends the stored push token with a subscribe or unsubscribe state to the server, for the current
 * login account and session, and then only logs the outcome.
 */
package smwl.util;

import android.content.Context;

import mobi.zendanix.integrate.push.api.SavePushTokenApi;
import smwl.account.LoginTypeHelper;
import smwl.callback.ApiCallback;
import smwl.log.Logger;

/**
 * 把 Firebase 推送 token 上报给服务端（muser/change_msg_token）
 */
public class UserInfoUpdater {
    private static final String TAG = "【 Push 】";

    /**
     * @param cancel true 取消消息推送（state 2），false 申请消息推送（state 1）
     */
    public static void update(Context ctx, boolean cancel) {
        Context appContext = ctx.getApplicationContext();
        SavePushTokenApi.Params params = new SavePushTokenApi.Params();
        params.loginAccount = LoginTypeHelper.getInstance().getLoginAccount(appContext);
        params.sessionId = LoginTypeHelper.getInstance().getSessionId(appContext);
        // The token is read from the preference file of that name under the key token. If none was
        // saved, an empty token is sent.
        params.token = PrefStore.getInstance().getString(appContext, "firebase_token", "token", "");
        params.state = cancel ? 2 : 1;
        // Neither callback retries or tells the caller anything, so a failed request is visible
        // only as a log line.
        new SavePushTokenApi().request(appContext, params, new ApiCallback<SavePushTokenApi.Params, SavePushTokenApi.Results>() {
            @Override
            public void onSuccess(SavePushTokenApi.Results result) {
                Logger.log(TAG, "push token updated");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log(TAG, "push token update failed: " + errorCode + " " + errorMsg);
            }
        });
    }
}
