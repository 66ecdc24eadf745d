/*
 * Builds a JSON request body by copying basicJson and laying the Gson form of the params over it,
 * posts it with HttpsRequester to getUrl(), and turns the reply into a Results object or an error
 * code. Control runs request, then the RequestSigner's onFinish or onError, then onResponse, and
 * ends in callback. callback posts the outcome through DelayedTaskRunner, so the ApiCallback gets
 * exactly one onSuccess or onError for each request. BaseApi reads the Results type from the
 * subclass's generic superclass, so each concrete API must extend BaseApi directly with concrete
 * type arguments.
 */
package mobi.zendanix.integrate.httputil.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import app.https.HttpsRequester;
import smwl.callback.ApiCallback;
import smwl.callback.RequestSigner;
import smwl.log.Logger;
import smwl.net.NetworkInfo;
import smwl.util.DelayedTaskRunner;
import smwl.util.ResourceUtil;

/**
 * 接口基类：请求体 = basicJson + gson(Params)，POST 到 getUrl()，
 * 返回 {code, msg, data}，code 为 1 时解析成 Results。回调一次，在主线程。
 *
 * @param <P> 请求参数（各接口的 Params）
 * @param <R> 返回结果（各接口的 Results）
 */
public abstract class BaseApi<P, R extends BaseResult> implements Api<P, R> {
    /**
     * Prefix for every log line written by these requests.
     */
    private static final String TAG = "【 API 】";

    /** 没有网络 */
    public static final int ERROR_NO_NETWORK = -20004;
    /** 请求失败（状态码、IO、TLS） */
    public static final int ERROR_REQUEST = -20001;
    /** 返回内容无法解析 */
    public static final int ERROR_PARSE = -20002;

    /**
     * Shared by every subclass, both to turn params into JSON and to parse replies.
     */
    private static final Gson GSON = new Gson();

    /**
     * May stay null, in which case the body starts empty. It is copied for each request and never
     * changed here.
     */
    private JSONObject basicJson;

    /** 完整地址（已包含 getUrlPath()） */
    protected abstract String getUrl();

    /** 接口说明，只用于日志 */
    protected abstract String getDesc();

    /** 接口路径，不以 / 开头 */
    protected abstract String getUrlPath();

    /** 请求体的基础内容，Params 的字段会覆盖同名的键 */
    public void setBasicJson(JSONObject basicJson) {
        this.basicJson = basicJson;
    }

    @Override
    public void request(Context context, P params, final ApiCallback<P, R> callback) {
        // The network check, the string lookup and the post all use this application context, not
        // the caller's context.
        final Context appContext = context.getApplicationContext();
        // With no connection nothing is sent and the caller gets ERROR_NO_NETWORK with the
        // localized message.
        if (!NetworkInfo.isNetworkConnected(appContext)) {
            callback(callback, null, ERROR_NO_NETWORK, ResourceUtil.getString(appContext, "network_unavailable"));
            return;
        }
        JSONObject body;
        try {
            // 复制一份：HttpsRequester 会往请求体里加公共字段，调用方的 basicJson 还要再用
            body = basicJson == null ? new JSONObject() : new JSONObject(basicJson.toString());
            if (params != null) {
                // Keys are the Gson names of the params fields, so @SerializedName applies. Gson
                // leaves out null fields by default, so a null field keeps basicJson's value.
                JSONObject paramsJson = new JSONObject(GSON.toJson(params));
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A params key overwrites the same key from basicJson, e.g. basicJson
                    // {"a":1,"b":2} with params b=3 gives {"a":1,"b":3}.
                    body.put(key, paramsJson.get(key));
                }
            }
        } catch (Exception e) {
            // Any failure while building the body is reported as ERROR_PARSE with the exception
            // text, and no request is sent.
            callback(callback, null, ERROR_PARSE, e.toString());
            return;
        }
        Logger.log(TAG, getDesc() + " " + getUrl() + " " + body);
        HttpsRequester.getInstance().post(appContext, getUrl(), body, new RequestSigner() {
            @Override
            public void onFinish(String response) {
                onResponse(response, callback);
            }

            @Override
            public void onError(String errorDescription) {
                // The log names the path, not the full URL.
                Logger.error(TAG, getDesc() + " " + getUrlPath() + " 请求失败：" + errorDescription);
                callback(callback, null, ERROR_REQUEST, errorDescription);
            }
        });
    }

    private void onResponse(String response, ApiCallback<P, R> callback) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            Logger.error(TAG, getDesc() + " " + getUrlPath() + " 返回内容错误：" + response);
            callback(callback, null, ERROR_PARSE, "response is not JSON: " + response);
            return;
        }
        // optInt gives 0 when code is missing or not a number, so such a reply goes to onError
        // with code 0.
        int code = json.optInt("code");
        if (code != 1) {
            // The server's own code is passed on unchanged. optString gives "" when msg is
            // missing.
            callback(callback, null, code, json.optString("msg"));
            return;
        }
        // Takes the second type argument of the direct superclass, e.g. GetHardwareInfoApi.Results
        // for GetHardwareInfoApi. If a class sits between the subclass and BaseApi without type
        // arguments, this cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        R results;
        try {
            // The whole reply is parsed, so code and msg fill the BaseResult fields next to data.
            results = GSON.fromJson(response, type);
        } catch (JsonParseException e) {
            // data 为 []、"" 或 false 等与声明不符时，不要 data 再解析一次
            try {
                json.remove("data");
                // Second try without data: the result keeps code and msg, and its data field stays
                // null.
                results = GSON.fromJson(json.toString(), type);
            } catch (JsonParseException e2) {
                callback(callback, null, ERROR_PARSE, e2.toString());
                return;
            }
        }
        // The code here is ignored, because a non-null results value always takes the onSuccess
        // branch.
        callback(callback, results, 0, null);
    }

    /** 在主线程回调：results 不为 null 时 onSuccess，否则 onError */
    private void callback(final ApiCallback<P, R> callback, final R results, final int code, final String msg) {
        // With no callback the result is dropped, but the request has still been sent.
        if (callback == null) {
            return;
        }
        DelayedTaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only the error branch reads code and msg.
                if (results != null) {
                    callback.onSuccess(results);
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
