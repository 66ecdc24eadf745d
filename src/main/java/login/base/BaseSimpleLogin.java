/*
 * Base for logins made with one direct API call. login stores the request and listener, shows a
 * loading dialog and sends the params the subclass builds through the subclass's Api. Both
 * outcomes dismiss the dialog. On success the request's loginType is saved under "ZendaNix", the
 * response goes to onLoginResult, and the listener is told the login succeeded. logout does
 * nothing.
 */
package login.base;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.httputil.api.Api;

import smwl.bean.LoginRequest;
import smwl.callback.ApiCallback;
import smwl.listener.LoginListener;
import smwl.util.LoadingDialogManager;
import smwl.util.PrefStore;

public abstract class BaseSimpleLogin implements LoginHandler {
    protected LoginRequest loginRequest;

    protected LoginListener loginListener;

    protected Activity activity;

    public BaseSimpleLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void logout() {
    }

    @Override
    public void login(LoginRequest loginRequest, final LoginListener loginListener) {
        this.loginListener = loginListener;
        this.loginRequest = loginRequest;
        LoadingDialogManager.getInstance().show(activity);
        Api api = createApi();
        Object params = buildRequestParams(this.loginRequest);
        api.request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LoadingDialogManager.getInstance().dismiss();
                // Uses the final parameter, not the field, so a later login call does not redirect
                // this callback to a newer listener.
                if (loginListener != null) {
                    loginListener.loginFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(Object data) {
                LoadingDialogManager.getInstance().dismiss();
                Context context = activity.getApplicationContext();
                // The loginRequest field is read when the response arrives, so it must still be
                // non-null then. A newer login call made before the response would supply its own
                // request here.
                PrefStore.getInstance().put(context, "ZendaNix", "last_login_type", BaseSimpleLogin.this.loginRequest.loginType);
                onLoginResult(data);
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
            }
        });
    }

    protected abstract Api createApi();

    protected abstract Object buildRequestParams(LoginRequest loginRequest);

    protected abstract void onLoginResult(Object data);
}
