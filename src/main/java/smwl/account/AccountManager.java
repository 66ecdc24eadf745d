package smwl.account;

import android.app.Activity;

import login.base.GoogleLogin;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.login.ui.LoginPageDialog;

import smwl.bean.LoginRequest;

/**
 * Third-party account logins of the login page, run on the SDK's current activity.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** Google sign-in (GoogleLoginHelper.init first), then OtherLoginApi. */
    public void googleLogin() {
        Activity activity = ChannelSdk.getInstance().getActivity();
        LoginRequest request = new LoginRequest();
        request.loginType = 3;
        new GoogleLogin(activity, 1).login(request, LoginPageDialog.loginListener(activity));
    }
}
