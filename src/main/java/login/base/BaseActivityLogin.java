/*
 * Base for logins that go through an Activity. login runs onPrepare, stores the request and
 * listener, then calls the subclass's startPendingLogin after 300 ms. When a result comes back,
 * onActivityResult asks the subclass whether a login is pending; for loginType 1 with a stored
 * request it runs startLogin. startLogin shows a loading dialog and sends the subclass's params
 * through the subclass's Api. On success it saves the last login type, passes the response to
 * onLoginResult, then notifies the listener of registration (when flagged) and of login.
 */
package login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.httputil.api.Api;

import smwl.bean.LoginRequest;
import smwl.callback.ApiCallback;
import smwl.listener.LoginListener;
import smwl.account.LoginTypeHelper;
import smwl.util.DelayedTaskRunner;
import smwl.util.LoadingDialogManager;
import smwl.util.PrefStore;
import smwl.util.ResourceUtil;

public abstract class BaseActivityLogin implements LoginHandler {
    protected LoginRequest loginRequest;

    protected LoginListener loginListener;

    protected int loginState = 0;

    protected Activity activity;

    protected int loginType;

    public BaseActivityLogin(Activity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;

    }

    @Override
    public void login(LoginRequest loginRequest, LoginListener loginListener) {
        // Runs before the new request and listener are stored, so at this point the fields still
        // hold the previous call's values, or null.
        onPrepare();
        this.loginRequest = loginRequest;
        this.loginListener = loginListener;
        // 延迟发起登录
        DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPendingLogin();
            }
        }, 300L);
    }

    protected abstract void startPendingLogin();

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The automatic network login happens only when the subclass reports a pending login, a
        // request is stored and loginType is 1. In every other case nothing further happens here.
        boolean pendingLogin = handleActivityResult(activity, requestCode, resultCode, data);

        if (pendingLogin) {
            if (this.loginRequest != null) {
                if (this.loginType == 1) {
                    startLogin();
                }
            }
        }
    }

    public abstract boolean handleActivityResult(Activity activity, int requestCode, int
            resultCode, Intent data);

    @Override
    public void logout() {
        onLogout();
    }

    protected abstract void onPrepare();

    protected abstract void onLogout();

    protected void startLogin() {
        // The dialog is dismissed in both callbacks below.
        LoadingDialogManager.getInstance().show(activity);
        Api api = createApi();
        Object params = buildRequestParams();
        api.request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LoadingDialogManager.getInstance().dismiss();
                LoginListener listener = loginListener;
                if (listener != null) {
                    listener.loginFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(Object data) {
                LoadingDialogManager.getInstance().dismiss();
                // If the activity is gone, the dialog is still dismissed, but nothing is saved and
                // the listener is not called.
                if (ResourceUtil.isActivityAlive(activity)) {
                    if (BaseActivityLogin.this.loginRequest != null) {
                        Context context = activity.getApplicationContext();
                        // Saves the request's loginType, not the loginType field given to the
                        // constructor.
                        PrefStore.getInstance().put(context, "ZendaNix", "last_login_type", loginRequest.loginType);
                        onLoginResult(data);
                        // The reg flag is read after onLoginResult has handled the response, and
                        // regSuccess always fires before loginSuccess.
                        if ("1".equals(LoginTypeHelper.getInstance().getLoginInfo(activity).isReg)) {
                            LoginListener listener = loginListener;
                            if (listener != null) {
                                listener.regSuccess();
                            }
                        }
                        LoginListener listener = loginListener;
                        if (listener != null) {
                            listener.loginSuccess();
                        }
                    }
                }
            }
        });
    }

    protected abstract Api createApi();

    protected abstract Object buildRequestParams();

    protected abstract void onLoginResult(Object data);
}
