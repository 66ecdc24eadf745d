/*
 * Account-and-password login through MgLoginApi, sent together with the stored session id and the
 * device type "android".
 */
package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.account.LoginTypeHelper;
import smwl.bean.LoginRequest;

/**
 * 平台账号（MG）登录：账号 + 密码。
 */
public class MgLogin extends BaseAccountLogin {

    public MgLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected Api createApi() {
        return new MgLoginApi();
    }

    @Override
    protected Object buildRequestParams(LoginRequest loginRequest) {
        MgLoginApi.Params params = new MgLoginApi.Params();
        // The API takes the login type as text, so type 2 is sent as "2".
        params.loginType = String.valueOf(loginRequest.loginType);
        params.loginAccount = loginRequest.loginAccount;
        params.password = loginRequest.password;
        // The session id is read from LoginTypeHelper, the same helper that saves login info after
        // each successful login.
        params.sessionId = LoginTypeHelper.getInstance().getSessionId(activity);
        params.deviceType = "android";
        return params;
    }

    @Override
    protected LoginData loginData(Object result) {
        return ((MgLoginApi.Results) result).data;
    }
}
