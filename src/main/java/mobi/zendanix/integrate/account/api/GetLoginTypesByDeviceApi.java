/*
 * Asks the passport host which login types have already been used on this device. Params sends a
 * single login_type, and the reply's login_type_list is parsed into Data.loginTypeList.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GetLoginTypesByDeviceApi extends BaseApi<GetLoginTypesByDeviceApi.Params, GetLoginTypesByDeviceApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.game-platform.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "根据设备信息获取已登录过的方式";
    }

    @Override
    protected String getUrlPath() {
        return "muser/get_login_types_by_device";
    }


    public static class Params {
        /**
         * The field name itself is the JSON key login_type, and because it is an int it is sent as
         * 0 when not set.
         */
        public int login_type;

    }

    public static class Data {
        /**
         * 登录类型列表
         */
        @SerializedName("login_type_list")
        public List<Integer> loginTypeList;
    }

    public static class Results extends BaseResult {
        public Data data;
    }
}
