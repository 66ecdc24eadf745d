/*
 * Holds the SDK's runtime configuration as static fields that the rest of the SDK reads. load
 * reads the bundled JSON asset, fills the scalar fields, then empties and refills the ad unit map,
 * product list and pay channel list, and finally derives the locale and a device code. The game
 * sets its name, version and orientation separately through GameMethod. Until load runs, readers
 * such as buildTjSdkInfo and AdManager.initAd see the field defaults (0, null or empty
 * collections). A second load overwrites every value that load sets.
 */
package mobi.zendanix.integrate.game;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.pay.PayChannelInfo;
import smwl.util.ChannelEnv;
import smwl.util.PrefStore;

/**
 * 渠道SDK的运行配置。load 从 assets/zendanix_sdk.json 读取，GameMethod.onCreate 调用；
 * 游戏名、版本和屏幕方向由游戏通过 GameMethod 设置。
 */
public class Conf {
    /** 渠道SDK配置文件（assets） */
    public static final String CONFIG_FILE = "zendanix_sdk.json";

    public static int gameId;
    public static String gameName;
    public static String gameVersion;
    /** 包id（渠道包） */
    public static int packetId;
    public static String companyId;
    /** 设备码：ANDROID_ID，取不到时为首次生成并保存的 UUID */
    public static String deviceCode;
    public static String localeLanguage;
    /** 2 = 横屏（Configuration.ORIENTATION_LANDSCAPE） */
    public static int screenOrient;
    /** 1 = 审核模式：默认 TLS，不改写 Host */
    public static int examineFlag;

    public static String googleAdId;
    /** 1 = 开启 MAX 的条款/隐私流程 */
    public static int maxUserPolicy;
    /** 1 = GDPR 用户先显示 CMP */
    public static int maxCmp;
    public static String maxAppId;
    /** 广告场景id -> MAX 广告位id */
    public static Map<String, String> adUnitIds = new LinkedHashMap<String, String>();

    public static String adjustAppToken;
    public static String adjustTrackerToken;
    public static String facebookAppId;
    /** Google 登录的服务端 client id（requestIdToken） */
    public static String googleClientId;

    public static String firebaseProjectId;
    public static String firebaseApplicationId;
    public static String firebaseApiKey;

    /** 商店商品id（GameMethod.getGoods 查询） */
    public static List<String> productIds = new ArrayList<String>();

    /** WEB 支付可选的支付通道 */
    public static List<PayChannelInfo> payChannels = new ArrayList<PayChannelInfo>();

    /** 界面配置（换肤，ElementTracker 读取），没有时为 null */
    public static JSONObject uiConf;

    /**
     * 读取配置文件。文件缺失或格式错误时抛出异常，由调用者报告初始化失败。
     */
    public static void load(Context context) throws Exception {
        // Reads the whole asset into memory in 4096-byte chunks. A missing file throws here, and
        // ChannelSdk.onCreate turns that into an init failure.
        InputStream in = context.getAssets().open(CONFIG_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8. A malformed document throws a JSONException, which ends
        // load before any field below is set.
        JSONObject json = new JSONObject(out.toString("UTF-8"));

        // game_id and packet_id are read with getInt, so they are the only top-level keys that
        // must be present and numeric. Every opt read falls back to "", 0, false or null when its
        // key is absent.
        gameId = json.getInt("game_id");
        packetId = json.getInt("packet_id");
        companyId = json.optString("company_id");
        examineFlag = json.optInt("examine_flag");
        googleAdId = json.optString("google_ad_id");
        maxUserPolicy = json.optInt("max_user_policy");
        maxCmp = json.optInt("max_cmp");
        maxAppId = json.optString("max_app_id");
        adjustAppToken = json.optString("adjust_app_token");
        adjustTrackerToken = json.optString("adjust_tracker_token");
        facebookAppId = json.optString("facebook_app_id");
        googleClientId = json.optString("google_client_id");
        firebaseProjectId = json.optString("firebase_project_id");
        firebaseApplicationId = json.optString("firebase_application_id");
        firebaseApiKey = json.optString("firebase_api_key");
        // When the file has no channel key, the channel defaults to ChannelEnv.GOOGLE.
        ChannelEnv.channel = json.optString("channel", ChannelEnv.GOOGLE);
        ChannelEnv.pushDisabled = json.optBoolean("push_disabled");
        uiConf = json.optJSONObject("ui_conf");

        // Clearing before refilling means a repeated load replaces entries instead of adding
        // duplicates. Entries keep the iteration order of the JSON object's keys.
        adUnitIds.clear();
        JSONObject units = json.optJSONObject("ad_unit_ids");
        if (units != null) {
            Iterator<String> keys = units.keys();
            while (keys.hasNext()) {
                String sceneId = keys.next();
                // Each value is read with getString, so a null value aborts the whole load.
                adUnitIds.put(sceneId, units.getString(sceneId));
            }
        }

        productIds.clear();
        JSONArray products = json.optJSONArray("product_ids");
        if (products != null) {
            for (int i = 0; i < products.length(); i++) {
                productIds.add(products.getString(i));
            }
        }

        // Each entry's index is its 0-based position in the array, and channel_id is required for
        // every entry. For example, [{"channel_id":3}] yields index 0, label "", and enabled and
        // visible both true.
        payChannels.clear();
        JSONArray channels = json.optJSONArray("pay_channels");
        if (channels != null) {
            for (int i = 0; i < channels.length(); i++) {
                JSONObject c = channels.getJSONObject(i);
                PayChannelInfo info = new PayChannelInfo();
                info.index = i;
                info.channelId = c.getInt("channel_id");
                info.label = c.optString("label");
                info.enabled = c.optBoolean("enabled", true);
                info.visible = c.optBoolean("visible", true);
                payChannels.add(info);
            }
        }

        // Locale.toString gives the full form, for example "en_US".
        localeLanguage = Locale.getDefault().toString();
        // ANDROID_ID is preferred. If it is empty, a previously saved code is reused. Only when no
        // code is saved is a new UUID generated, with its dashes removed (36 - 4 = 32 hex
        // characters), and stored. This keeps the fallback code the same across launches.
        deviceCode = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = PrefStore.getInstance().getString(context, "ZendaNix", "device_code", "");
            if (TextUtils.isEmpty(deviceCode)) {
                deviceCode = UUID.randomUUID().toString().replace("-", "");
                PrefStore.getInstance().putString(context, "ZendaNix", "device_code", deviceCode);
            }
        }
    }
}
