package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.EmailLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.account.LoginTypeHelper;
import smwl.bean.LoginRequest;

/**
 * 邮箱登录：邮箱 + 邮箱验证码。
 */
public class EmailLogin extends BaseSimpleLogin {

    public EmailLogin(Activity activity) {
        super(activity);
        ChannelSdk.getInstance().setLoginHandler(this);
    }

    @Override
    protected Api createApi() {
        return new EmailLoginApi();
    }

    @Override
    protected Object buildRequestParams(LoginRequest loginRequest) {
        EmailLoginApi.Params params = new EmailLoginApi.Params();
        params.email = loginRequest.loginAccount;
        params.type = loginRequest.loginType;
        params.emailCode = loginRequest.emailCode;
        RoleInfo roleInfo = ChannelSdk.getInstance().getRoleInfo();
        params.gameServerId = roleInfo == null ? null : roleInfo.getAreaId();
        return params;
    }

    @Override
    protected void onLoginResult(Object data) {
        LoginData loginData = ((EmailLoginApi.Results) data).data;
        LoginTypeHelper.getInstance().setLoginInfo(activity, loginData);
        if (loginData != null && "1".equals(loginData.isReg) && loginListener != null) {
            loginListener.regSuccess();
        }
    }
}
