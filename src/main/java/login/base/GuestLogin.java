/*
 * Guest login whose request takes nothing from the LoginRequest. BaseAccountLogin stores the
 * returned login and reports regSuccess when isReg is "1".
 */
package login.base;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.GuestRegisterApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.bean.LoginRequest;

/**
 * 游客登录：GuestRegisterApi 按设备注册或找回游客账号。
 */
public class GuestLogin extends BaseAccountLogin {

    public GuestLogin(Activity activity) {
        super(activity);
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
    protected LoginData loginData(Object result) {
        return ((GuestRegisterApi.Results) result).data;
    }
}
