/*
 * Declares the guest registration call, using the same host-plus-getUrlPath URL scheme as the
 * other login APIs and returning a LoginData in Results.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 *  游客注册
 */
public class GuestRegisterApi extends BaseApi<GuestRegisterApi.Params,
        GuestRegisterApi.Results> {
    @Override
    protected String getUrl() {
        return "https://accounts.login-service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "游客注册";
    }

    @Override
    protected String getUrlPath() {
        return "muser/guest_register";
    }

    /**
     * Params declares no fields, so this call adds no request fields of its own.
     */
    public static class Params {}

    public static class Results extends BaseResult {
        public LoginData data;
    }
}
