/*
 * Shared base for logins done in one API request. The constructor makes the new object
 * ChannelSdk's login handler. onLoginResult takes the subclass's LoginData from the result, stores
 * it through LoginTypeHelper, and reports new accounts.
 */
package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.account.LoginTypeHelper;

/**
 * 一次接口调用即登录、返回 LoginData 的登录（邮箱、平台账号登录/注册、游客）：创建时登记为当前登录方式；
 * 成功后保存登录信息，新注册的账号再通知 regSuccess。
 */
public abstract class BaseAccountLogin extends BaseSimpleLogin {

    public BaseAccountLogin(Activity activity) {
        super(activity);
        ChannelSdk.getInstance().setLoginHandler(this);
    }

    /** 子类接口返回结果中的 LoginData。 */
    protected abstract LoginData loginData(Object result);

    @Override
    protected void onLoginResult(Object data) {
        LoginData loginData = loginData(data);
        LoginTypeHelper.getInstance().setLoginInfo(activity, loginData);
        // isReg must be exactly "1". A null LoginData or a missing listener skips regSuccess, but
        // setLoginInfo has already run.
        if (loginData != null && "1".equals(loginData.isReg) && loginListener != null) {
            loginListener.regSuccess();
        }
    }
}
