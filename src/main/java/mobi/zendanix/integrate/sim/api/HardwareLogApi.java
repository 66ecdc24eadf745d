/*
 * Posts the hardware report, all of which comes from basicJson, to sim/hardware_log and parses the
 * reply into Results with the time and the device_custom value.
 */
package mobi.zendanix.integrate.sim.api;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 硬件信息上报
 */
public class HardwareLogApi extends BaseApi<HardwareLogApi.Params, HardwareLogApi.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "硬件信息上报";
    }

    @Override
    protected String getUrlPath() {
        return "sim/hardware_log";
    }

    /** 上报的硬件字段全部在 basicJson 里 */
    public static class Params {
    }

    public static class Results extends BaseResult {
        /**
         * May be null after BaseApi's second parse attempt has dropped a data value that did not
         * match this type.
         */
        public Data data;
    }

    public static class Data {
        /** 结尾 100 / 200 是服务器的判定结果 */
        public long time;
        /** 回传上报的设备指纹 */
        @SerializedName("device_custom")
        public String deviceCustom;
    }
}
