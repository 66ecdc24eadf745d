/*
 * Reports device activation to the passport service, sending the model, system version, screen
 * size, network type and a device code. The URL is the fixed passport base plus getUrlPath.
 * Results adds nothing to BaseResult.
 */
package mobi.zendanix.integrate.account.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 设备激活
 */

public class SdkActiveApi extends BaseApi<SdkActiveApi.Params, SdkActiveApi.Results> {

    /**
     * This has no query text hook, so the address never changes.
     */
    @Override
    protected String getUrl() {
        return "https://passport.service.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "设备激活";
    }

    @Override
    protected String getUrlPath() {
        return "muser/active";
    }

    /**
     * The int fields default to 0 and Gson still writes them, so an unset screen size goes out as
     * 0. A null model or device code is skipped by Gson's default settings.
     */
    public static class Params {

        /**
         * 设备型号
         */
        public String model;

        /**
         * Android 系统版本
         */
        @SerializedName("os_version")
        public int osVersion;

        /**
         * 屏幕高度
         */
        @SerializedName("screen_height")
        public int screenHeight;

        /**
         * 屏幕宽度
         */
        @SerializedName("screen_width")
        public int screenWidth;

        /**
         * 网络类型
         */
        @SerializedName("network_type")
        public int networkType;

        /**
         * 设备 code
         */
        @SerializedName("device_code_new")
        public String deviceCodeNew;
    }

    public static class Results extends BaseResult{
    }
}
