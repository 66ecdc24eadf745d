/*
 * Request that reports a gift as opened for a login account. Its Data type is empty, so a caller
 * can use only the fields inherited from BaseResult.
 */
package mobi.zendanix.integrate.push.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

public class GiftReadApi extends BaseApi<GiftReadApi.Params, GiftReadApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "已点开礼包";
    }

    @Override
    protected String getUrlPath() {
        return "gift/read";
    }

    /**
     * This has no fields, so any data object in the response carries nothing that is read.
     */
    public static class Data{
    }

    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Params{
        @SerializedName("login_account")
        public String loginAccount;
    }
}
