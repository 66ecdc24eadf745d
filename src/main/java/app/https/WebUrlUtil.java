/*
 * Builds the SDK's shared request parameters. It merges them into a JSON request body, or appends
 * them to a URL as query parameters.
 */
package app.https;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;

/**
 * SDK 公共参数：游戏、包、设备、SDK 版本、语言、时间。
 * 接口请求放进请求体和地址参数里，网页放进地址参数里。
 */
public class WebUrlUtil {

    /**
     * A new map on each call; the LinkedHashMap keeps the keys in insertion order, so appended
     * query strings always list them in the same order.
     */
    private static Map<String, String> commonParams() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("game_id", String.valueOf(Conf.gameId));
        map.put("packet_id", String.valueOf(Conf.packetId));
        // Null values become empty strings, so the text "null" is never sent.
        map.put("device_code", Conf.deviceCode == null ? "" : Conf.deviceCode);
        map.put("sdk_version", Constants.SdkConfig.SDK_VERSION_NAME);
        map.put("lang", Conf.localeLanguage == null ? "" : Conf.localeLanguage);
        // Whole seconds, taken fresh on each call; for example 1234567 ms becomes 1234.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /** 请求体加上公共参数（只加调用方没有的键，不删除任何键） */
    public static JSONObject addCommonParams(Context context, JSONObject params) {
        try {
            for (Map.Entry<String, String> e : commonParams().entrySet()) {
                // Keys the caller already set win over the common values.
                if (!params.has(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException e) {
            // A put failure is only printed, and the body is returned with whatever was merged
            // before it.
            e.printStackTrace();
        }
        return params;
    }

    /** 接口地址加上公共参数：地址没有 ? 时用 ?，否则用 & */
    public static String addCommonParams(Context context, String url) {
        // A null URL passes through as null.
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            // Only the values are encoded; the keys are fixed plain names.
            sb.append(sep).append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    /** 网页地址加上公共参数 */
    public static String buildUrl(Context context, String url) {
        return addCommonParams(context, url);
    }

    /** 同 {@link #buildUrl}（隐私政策、用户协议等网页） */
    public static String appendCommonParams(Context context, String url) {
        return addCommonParams(context, url);
    }
}
