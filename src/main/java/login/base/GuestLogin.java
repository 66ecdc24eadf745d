package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.GuestRegisterApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.account.LoginTypeHelper;
import smwl.bean.LoginRequest;

/**
 * 游客登录：GuestRegisterApi 按设备注册或找回游客账号。
 */
public class GuestLogin extends BaseSimpleLogin {

    public GuestLogin(Activity activity) {
        super(activity);
        ChannelSdk.getInstance().setLoginHandler(this);
    }

    @Override
    protected Api createApi() {
        return new GuestRegisterApi();
    }

    @Override
    protected Object buildRequestParams(LoginRequest loginRequest) {
        return new GuestRegisterApi.Params();
    }

    @Override
    protected void onLoginResult(Object data) {
        LoginData loginData = ((GuestRegisterApi.Results) data).data;
        LoginTypeHelper.getInstance().setLoginInfo(activity, loginData);
        if (loginData != null && "1".equals(loginData.isReg) && loginListener != null) {
            loginListener.regSuccess();
        }
    }
}
