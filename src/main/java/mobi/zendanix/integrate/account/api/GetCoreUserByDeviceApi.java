/*
 * Asks the passport host for the core account tied to the device, and the answer comes back in
 * Data.coreUser. Params declares no fields, so Gson writes it as an empty object.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GetCoreUserByDeviceApi extends BaseApi<GetCoreUserByDeviceApi.Params, GetCoreUserByDeviceApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/"+getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "根据设备信息获取核心账号";
    }

    @Override
    protected String getUrlPath() {
        return "muser/get_core_user_by_device";
    }



    public static class Params{

    }

    /**
     * coreUser stays null when the reply lacks core_user.
     */
    public static class Data{
        /**
         * 核心账号
         */
        @SerializedName("core_user")
        public String coreUser;
    }

    public static class Results extends BaseResult{
        public Data data;
    }
}
