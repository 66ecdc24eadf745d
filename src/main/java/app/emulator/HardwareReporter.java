/*
 * Fetches detection config from the server, stores its MD5 in PrefStore, copies its three lists
 * into HardwareInfoCollector's static fields, runs a collection, and uploads the results merged
 * into the caller's basic JSON. When the fetch fails or returns no data, collection still runs
 * with whatever static lists are already set. A config whose MD5 equals the stored one ends the
 * flow with no collection and no listener call. A successful upload turns the server's time and
 * device key into a result code passed to ReportListener.
 */
package app.emulator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.sim.api.GetHardwareInfoApi;
import mobi.zendanix.integrate.sim.api.HardwareLogApi;

import org.json.JSONException;
import org.json.JSONObject;

import smwl.callback.ApiCallback;
import smwl.log.Logger;
import smwl.util.Md5Util;
import smwl.util.PrefStore;

/**
 * 硬件数据上报控制器
 */
public class HardwareReporter {
    private ReportListener callback;
    /**
     * Reset to 0 before each first upload and incremented by every upload, so onError retries only
     * after the first attempt.
     */
    private int attemptCount;
    private Activity activity;

    //上报硬件数据,context需要塞进来
    public void report(final Activity activity, final JSONObject basicJson,ReportListener callback) {
        this.activity = activity;
        this.callback = callback;
        BaseApi<GetHardwareInfoApi.Params, GetHardwareInfoApi.Results> api = new GetHardwareInfoApi();
        api.setBasicJson(basicJson);
        GetHardwareInfoApi.Params params = new GetHardwareInfoApi.Params();

        api.request(activity.getApplicationContext(), params, new ApiCallback<GetHardwareInfoApi.Params, GetHardwareInfoApi.Results>() {
            @Override
            public void onSuccess(GetHardwareInfoApi.Results results) {
                if (results == null || results.data == null) {
                    collectAndReport(activity, basicJson);
                    return;
                }
                // An empty stored hash means no config has been recorded, so collection always
                // runs.
                String currentMd5 = PrefStore.getInstance().getString(activity.getApplicationContext(), "sim", "emulator_config_md5", "");
                String afterMd5 = Md5Util.md5(results.data.toString());
                // 配置未变化时不再重复采集上报
                if (!TextUtils.isEmpty(currentMd5)) {
                    if (currentMd5.equals(afterMd5)) {
                        return;
                    }
                }
                // Stored before collecting, so a later run with the same config returns early even
                // if this upload fails.
                PrefStore.getInstance().putString(activity.getApplicationContext(), "sim", "emulator_config_md5", afterMd5);
                HardwareInfoCollector.emulatorFlagList = results.data.emulatorFlagList;
                HardwareInfoCollector.emulatorAppList = results.data.emulatorAppList;
                HardwareInfoCollector.emulatorSignList = results.data.emulatorSignList;
                collectAndReport(activity, basicJson);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.error(" ", "onError() at GetHardwareInfoApi: " + errorCode + " / " + msg);
                collectAndReport(activity, basicJson);
            }
        });
    }

    private void collectAndReport(Activity activity, JSONObject basicJson){
        final HardwareInfoCollector collector = new HardwareInfoCollector();
        collector.collect(activity.getApplicationContext(), new HardwareInfoCollector.CollectCallback() {
            @Override
            public void onComplete() {
                attemptCount = 0;
                uploadHardwareLog(activity.getApplicationContext(), basicJson, collector);
            }
        });
    }


    /**
     * 上传硬件信息，失败时重试一次
     * @param basicJson 基础信息，可以包含设备指纹用于核对一致性，如果设备指纹不一致表示被模拟器篡改了
     * @param collector 硬件采集器，已经有了硬件信息{@link app.emulator.HardwareInfoCollector}
     */
    private void uploadHardwareLog(final Context context, JSONObject basicJson, final HardwareInfoCollector collector) {
        attemptCount++;
        if (basicJson == null) {
            basicJson = new JSONObject();
        }
        // Read before the hardware fields are merged, then sent as device_custom and compared with
        // the server's echo.
        final String deviceCustom = basicJson.optString("device_key");
        // add hardware info
        try {
            basicJson.put("sim_state", collector.simState);
            basicJson.put("network_carrier", nullToEmpty(collector.networkOperator));
            // Booleans are sent as 1 for true and -1 for false; the same encoding holds below.
            basicJson.put("adb", (collector.adbEnabled ? 1 : -1));
            basicJson.put("lock_password", (collector.keyguardSecure ? 1 : -1));
            basicJson.put("gravity_change", (collector.gravityChanged ? 1 : -1));
            basicJson.put("light_sensor", (collector.lightSensorPresent ? 1 : -1));
            basicJson.put("charged_state", collector.batteryPlugged);
            basicJson.put("power_level", collector.batteryLevel);
            basicJson.put("cell_temperature", collector.batteryTemperature);
            basicJson.put("base_band", nullToEmpty(collector.basebandVersion));
            basicJson.put("cpu_model", nullToEmpty(collector.cpuModel));
            basicJson.put("cpu_hardware", nullToEmpty(collector.cpuHardware));
            basicJson.put("app_num", collector.appCount);
            basicJson.put("emulator_flag", collector.emulatorFlagFiles);
            basicJson.put("emulator_sign", collector.emulatorSignMatches);
            basicJson.put("emulator_app_info", collector.emulatorAppInfo);
            basicJson.put("root_env", (collector.rootDetected ? 1 : -1));
            basicJson.put("hook_env", (collector.hookDetected ? 1 : -1));
            basicJson.put("frida_env", (collector.fridaDetected ? 1 : -1));
            basicJson.put("device_custom", deviceCustom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The retry reuses this already-filled object; its puts overwrite the same keys with the
        // same collector values.
        final JSONObject finalJsonObject = basicJson;
        Logger.debug("CmdHardwareLog finalJsonObject = " + finalJsonObject);
        BaseApi<HardwareLogApi.Params, HardwareLogApi.Results> api = new HardwareLogApi();
        api.setBasicJson(finalJsonObject);
        HardwareLogApi.Params params = new HardwareLogApi.Params();
        api.request(activity.getApplicationContext(), params, new ApiCallback<HardwareLogApi.Params, HardwareLogApi.Results>() {
            @Override
            public void onSuccess(HardwareLogApi.Results results) {
                if (results != null && results.data != null && callback != null) {
                    long time = results.data.time;
                    Logger.debug("CmdHardwareLog time: " + time);
                    String str = String.valueOf(time);
                    int ret = -1;
                    // Decided by the decimal ending of time: for example, 1234100 gives 1, 5678200
                    // gives 2, and any other ending gives -1.
                    if (str.endsWith("100")) {
                        ret = 1;
                    } else if (str.endsWith("200")) {
                        ret = 2;
                    }
                    // When a device key was sent and the server returns a different one, the
                    // result is forced to 1 whatever the time suffix.
                    if (!TextUtils.isEmpty(deviceCustom)) {
                        if (!deviceCustom.equals(results.data.deviceCustom)) {
                            ret = 1;
                        }
                    }
                    callback.onCallback(ret, activity);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.error(" ", attemptCount +" onError() at HardwareLogApi: " + errorCode + " / " + msg);
                // Retries only after the first failure, so there are at most two uploads and the
                // listener is not called when both fail.
                if (attemptCount == 1) {
                    uploadHardwareLog(context, finalJsonObject, collector);
                }
            }
        });
    }

    /**
     * 若传入的字符串参数为 null，返回空字符串；否则原样返回。
     */
    private String nullToEmpty(String str) {
        return (str == null ? "" : str);
    }
}
