/*
 * Registration request through MgRegisterApi; storing the returned login and reporting regSuccess
 * come from BaseAccountLogin.
 */
package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.MgRegisterApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.bean.LoginRequest;

/**
 * 平台账号（MG）注册：注册成功即以新账号登录。
 */
public class MgRegister extends BaseAccountLogin {

    public MgRegister(Activity activity) {
        super(activity);
    }

    @Override
    protected Api createApi() {
        return new MgRegisterApi();
    }

    @Override
    protected Object buildRequestParams(LoginRequest loginRequest) {
        // Unlike MgLogin, this request sends only the account and password, with no login type,
        // session id or device type.
        MgRegisterApi.Params params = new MgRegisterApi.Params();
        params.loginAccount = loginRequest.loginAccount;
        params.password = loginRequest.password;
        return params;
    }

    @Override
    protected LoginData loginData(Object result) {
        return ((MgRegisterApi.Results) result).data;
    }
}
