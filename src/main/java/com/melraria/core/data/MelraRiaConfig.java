package com.melraria.core.data;

import android.content.Context;

import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The bridge config: a JSON object of strings shipped in assets/melraria_config.json. It names the
 * plugin classes ("plugins_login_pay") and the channel id. A missing or malformed file leaves the
 * config empty, so no plugin is registered.
 */
public class MelraRiaConfig {
    private static final String sTag = "MelraRiaConfig";
    private static final String CONFIG_FILE = "melraria_config.json";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private static JSONObject config = new JSONObject();

    public static void u7Init(Context context) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.copy(context.getAssets().open(CONFIG_FILE), out);
            config = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            MelraRiaLog.e(sTag, CONFIG_FILE + " 读取失败: " + e.getMessage());
        }
    }

    /**
     * The loaded config, handed to the game as the SDK params.
     */
    public static JSONObject getConfig() {
        return config;
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getStr(String key) {
        return config.optString(key, null);
    }

    public static String getChannelId() {
        return getStr(KEY_CHANNEL_ID);
    }
}
