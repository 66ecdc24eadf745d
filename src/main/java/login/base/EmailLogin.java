/*
 * Builds the email-and-code login request for EmailLoginApi; storing the result and reporting
 * registration come from BaseAccountLogin.
 */
package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.EmailLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.bean.LoginRequest;

/**
 * 邮箱登录：邮箱 + 邮箱验证码。
 */
public class EmailLogin extends BaseAccountLogin {

    public EmailLogin(Activity activity) {
        super(activity);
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
        // When no role info exists yet, for example before the game has reported a role,
        // gameServerId is sent as null.
        params.gameServerId = roleInfo == null ? null : roleInfo.getAreaId();
        return params;
    }

    @Override
    protected LoginData loginData(Object result) {
        // The result is cast to EmailLoginApi.Results, the result type of the API that createApi
        // builds.
        return ((EmailLoginApi.Results) result).data;
    }
}
