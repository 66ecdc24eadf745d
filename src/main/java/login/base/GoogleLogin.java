/*
 * Google login in several steps that share openId and token. onPrepare builds the sign-in client,
 * and startPendingLogin opens Google's sign-in page. handleActivityResult keeps the returned
 * account id and id token. buildRequestParams then sends them to OtherLoginApi under the label
 * "google", so sign-in must succeed before those params are built. Like BaseAccountLogin, the
 * constructor makes this object ChannelSdk's login handler.
 */
package login.base;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.OtherLoginApi;

import smwl.account.LoginTypeHelper;
import smwl.util.GoogleLoginHelper;

/**
 * Google 登录：打开 Google 登录页，取回账号 id 和 id token 后调用 OtherLoginApi。
 */
public class GoogleLogin extends BaseActivityLogin {
    /**
     * Identifies the sign-in result among all activity results.
     */
    public static final int REQUEST_CODE_SIGN_IN = 9001;

    private GoogleSignInClient client;
    private String openId;
    private String token;

    public GoogleLogin(Activity activity, int loginType) {
        super(activity, loginType);
        ChannelSdk.getInstance().setLoginHandler(this);
    }

    @Override
    protected void onPrepare() {
        client = GoogleSignIn.getClient(activity, GoogleLoginHelper.getSignInOptions());
    }

    @Override
    protected void startPendingLogin() {
        activity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    @Override
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returning false for other request codes tells the caller that this handler did not take
        // the result.
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return false;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            openId = account.getId();
            token = account.getIdToken();
            return true;
        } catch (ApiException e) {
            if (loginListener != null) {
                // The failure is reported with Google's status code, and false is returned.
                loginListener.loginFail(e.getStatusCode(), e.getMessage());
            }
            return false;
        }
    }

    @Override
    protected void onLogout() {
        if (client != null) {
            // Does nothing if onPrepare never ran, because client is still null.
            client.signOut();
        }
    }

    @Override
    protected Api createApi() {
        return new OtherLoginApi();
    }

    @Override
    protected Object buildRequestParams() {
        OtherLoginApi.Params params = new OtherLoginApi.Params();
        params.channelLabel = "google";
        params.openId = openId;
        params.token = token;
        RoleInfo roleInfo = ChannelSdk.getInstance().getRoleInfo();
        params.gameServerId = roleInfo == null ? null : roleInfo.getAreaId();
        return params;
    }

    @Override
    protected void onLoginResult(Object data) {
        // Unlike BaseAccountLogin, this makes no isReg check, so it never calls regSuccess; the
        // login data is only stored.
        LoginTypeHelper.getInstance().setLoginInfo(activity, ((OtherLoginApi.Results) data).data);
    }
}
