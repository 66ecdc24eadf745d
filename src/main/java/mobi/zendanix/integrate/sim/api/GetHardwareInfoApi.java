/*
 * Concrete BaseApi for the emulator-detection config. Its type arguments make BaseApi parse
 * replies into Results. The empty Params adds nothing to the body, and Data.toString gives the
 * three lists back as JSON.
 */
package mobi.zendanix.integrate.sim.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

/**
 * 获取模拟器检测配置：暴露模拟器的文件路径、模拟器应用、签名
 */
public class GetHardwareInfoApi extends BaseApi<GetHardwareInfoApi.Params, GetHardwareInfoApi.Results> {
    @Override
    protected String getUrl() {
        // The full URL is the host plus getUrlPath(), which keeps BaseApi's rule that getUrl()
        // already includes the path.
        return "https://api.sdk-host.example/" + getUrlPath();
    }

    @Override
    protected String getDesc() {
        return "获取模拟器检测配置";
    }

    @Override
    protected String getUrlPath() {
        return "sim/hardware_config";
    }

    /** 请求内容全部来自 basicJson */
    public static class Params {
    }

    /**
     * data stays null when BaseApi had to drop a data value that did not match this type.
     */
    public static class Results extends BaseResult {
        public Data data;
    }

    public static class Data {
        @SerializedName("emulator_flag_list")
        public ArrayList<String> emulatorFlagList;
        @SerializedName("emulator_app_list")
        public ArrayList<EmulatorApp> emulatorAppList;
        @SerializedName("emulator_sign_list")
        public ArrayList<String> emulatorSignList;

        /** 只由内容决定（用它的 MD5 判断配置有没有变化） */
        @Override
        public String toString() {
            // Gson leaves out null lists by default, so a missing list and a list absent from the
            // reply give the same string.
            return new Gson().toJson(this);
        }
    }

    public static class EmulatorApp {
        @SerializedName("app_name")
        public String appName;
        @SerializedName("package_name")
        public String packageName;
    }
}
