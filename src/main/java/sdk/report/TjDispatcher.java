/*
 * Builds analytics events, encrypts them and uploads them in the background. sendEvent starts from
 * the common SDK fields that TjCommonInfo merges, lays the per-event params over them, wraps the
 * result as {"key","data"} and encrypts it. uploadWithRetry then tries the upload at most twice
 * and stores the payload in PendingDataStore if both attempts fail. init should run first: it
 * chooses the endpoint through productionEnv, collects the device info and resends any stored
 * payloads. Stored payloads are also resent before every payment report.
 */
package sdk.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.tj.TjCommonInfo;
import mobi.zendanix.tj.bean.TjPaymentInfo;
import mobi.zendanix.tj.bean.TjSdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import smst.core.SdkInitializer;
import smst.util.AsyncExecutor;
import smst.util.DataEncryptor;
import smst.util.PendingDataStore;
import smst.util.SdkLog;
import smst.util.UploadRecords;

public class TjDispatcher {

    /**
     * 最多重发1次
     */
    public static final int MAX_RETRY = 1;

    /**
     * Read by getServerUrl on each upload attempt. It defaults to false, so uploads made before
     * init go to the test endpoint.
     */
    public static boolean productionEnv;

    public static Map<String, String> commonParams = new HashMap<>();

    public static String getUrl() {

        return getServerUrl();
    }

    /**
     * 数据上报入口。
     *
     * @param context   Context
     * @param tjSdkInfo 参数封装类
     */
    public static void reportStartApp(Context context, TjSdkInfo tjSdkInfo) {
        sendSimpleEvent(context, "start_app", tjSdkInfo);
    }

    public static void reportRegister(Context context, TjSdkInfo tjSdkInfo) {
        sendSimpleEvent(context, "register", tjSdkInfo);
    }

    /**
     * Each retry is scheduled as a new task on AsyncExecutor rather than run inline.
     */
    public static void retryUpload(final Context context, final int retryCount, final String data, final String eventName) {
        uploadWithRetry(context, retryCount, data, eventName);
    }

    public static void reportPush(Context context, TjSdkInfo tjSdkInfo, int
            type, String ext) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (ext != null) {
            params.put("ext", ext);
        }
        sendEvent(context, "push", tjSdkInfo, params);
    }

    /**
     * productionEnv is set before anything else, so the stored payloads resent at the end go to
     * the chosen endpoint. Device info is gathered before any event merges it. Any exception is
     * only printed, so a partly failed init leaves whatever state was already set.
     */
    public static void init(Context context, boolean production) {
        try {
            productionEnv = production;

            SdkLog.info("enable production env ? " + production);

            // 初始化sdk
            SdkInitializer.getInstance().init(context.getApplicationContext());

            //信息获取
            TjCommonInfo.getInstance().getDeviceInfo(context);

            // 如果之前有未上传的日志，则上传
            retryPendingUploads(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadWithRetry(final Context context,
                                       final int retryCount, final String data, final String eventName) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is resolved inside the task, at send time. Example: attempt 0 fails and
                // retries with count 1; if that fails too, 1 < MAX_RETRY is false and the data is
                // saved, so a payload gets at most two attempts.
                final boolean success = UploadRecords.upload(getUrl(), data);
                if (!success) {
                    // 最多重发1次
                    if (retryCount < MAX_RETRY) {
                        retryUpload(context, retryCount + 1, data, eventName);
                    }

                    // 重发都失败后，保存到本地，下次再传
                    else {
                        // The same string that was uploaded is saved, already encrypted when it
                        // came from sendEvent, so it can later be resent as-is.
                        PendingDataStore.save(context, data);
                    }
                } else {
                    SdkLog.debug("the event[" + eventName + "] data upload success.");
                }
            }
        });
    }

    public static String getServerUrl() {
        String url = null;

        if (productionEnv) {
            url = "https://tj.example/hw_sdk";
        } else {
            url = "https://tj.example/hw_sdk_test";
        }
        return url;
    }

    /**
     * 重新尝试上传本地数据。
     *
     * @param context Context
     */
    public static void retryPendingUploads(Context context) {
        // Each stored payload restarts at retry count 0, so it gets two more attempts and is saved
        // again if both fail.
        for (String data : PendingDataStore.getAll(context)) {
            SdkLog.info("### retry to upload data: " + data);
            uploadWithRetry(context, 0, data, "last-fail");
        }
    }

    public static void reportActivate(Context context, TjSdkInfo tjSdkInfo) {
        sendSimpleEvent(context, "activate", tjSdkInfo);
    }

    public static void reportLogin(Context context, TjSdkInfo tjSdkInfo, int loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", loginType);
        sendEvent(context, "login", tjSdkInfo, params);
    }

    /**
     * Every argument is put even when it is null. Null values are dropped later when they are
     * copied into the JSONObject in sendEvent.
     */
    public static void reportAd(Context context, TjSdkInfo tjSdkInfo, String adUnitId,
                                String sceneId, int type, String msg,
                                String adType, String content, String customData) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_unit_id", adUnitId);
        params.put("scene_id", sceneId);
        params.put("content", content);
        params.put("ad_type", adType);
        params.put("custom_data", customData);
        params.put("type", type);
        if (msg != null) {
            params.put("msg", msg);
        }
        sendEvent(context, "ad", tjSdkInfo, params);
    }

    public static void reportPayment(Context context, TjSdkInfo tjSdkInfo, TjPaymentInfo
            paymentInfo) {
        // 尝试重传上一次发送失败的请求
        retryPendingUploads(context);

        Map<String, Object> data = new HashMap<>();

        // 添加支付事件相关参数
        if (paymentInfo != null) {
            data.put("role_name", paymentInfo.roleName);
            data.put("role_id", paymentInfo.roleId);
            data.put("game_server_id", paymentInfo.gameServerId);
            data.put("payway", paymentInfo.payWay);
            data.put("money_type", paymentInfo.moneyType);
            data.put("money", paymentInfo.money);

            data.put("order_id", paymentInfo.orderId);
            data.put("cp_order_id", paymentInfo.cpOrderId);

            data.put("role_vip", paymentInfo.roleVip);
            data.put("role_level", paymentInfo.roleLevel);
        }
        sendEvent(context, "payment", tjSdkInfo, data);
    }

    public static void reportUserClick(Context context, TjSdkInfo tjSdkInfo, String page,
                                       int clickType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("click_type", clickType);
        sendEvent(context, "user_click", tjSdkInfo, params);
    }

    public static void reportCrash(Context context, TjSdkInfo tjSdkInfo, int
            errorType, String errorContent) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_type", errorType);
        params.put("error_content", errorContent);
        sendEvent(context, "crash", tjSdkInfo, params);
    }

    /**
     * 无其他参数
     *
     * @param context  Context
     * @param eventKey 事件
     */
    public static void sendSimpleEvent(Context context, String eventKey, TjSdkInfo tjSdkInfo) {
        sendEvent(context, eventKey, tjSdkInfo, null);
    }

    public static void sendEvent(Context context, String eventKey, TjSdkInfo tjSdkInfo,
                                 Map<String, Object> params) {
        // 公共字段
        JSONObject dataJsonObject = TjCommonInfo.getInstance().mergeSdkInfo(context, tjSdkInfo);

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry != null) {
                    try {
                        dataJsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("key", eventKey);
            eventJsonObject.put("data", dataJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SdkLog.debug("jsonObject = " + eventJsonObject);

        // Only the encrypted string is uploaded or stored. The plain JSON above is used only for
        // logging.
        String jsonEncrypted = DataEncryptor.encrypt(eventJsonObject.toString());

        SdkLog.debug("jsonEncrypted = " + jsonEncrypted);

        // 上传，注意最多重发1次
        uploadWithRetry(context, 0, jsonEncrypted, eventKey);
    }

    /** 上报域名的解析（域名 -> IP），上传时使用 */
    public static void setDnsIp(Map<String, String> dnsIp) {
        UploadRecords.setDnsIp(dnsIp);
    }

    public static void setCommonParams(Map<String, String> params) {
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }

        // The map is cleared, then the new entries are copied in, so keys missing from the new map
        // are dropped. A null argument empties the map and then throws from putAll.
        commonParams.clear();
        commonParams.putAll(params);
    }
}
