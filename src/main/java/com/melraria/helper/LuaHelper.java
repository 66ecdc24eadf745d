package com.melraria.helper;

import android.app.Activity;

import com.melraria.core.MelraRia;
import com.melraria.core.U7Code;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points called by name from the game's script side. Each one forwards to the
 * MelraRiaHelper singleton.
 */
public class LuaHelper {

    private static final String LOGIN_TYPE = "login";

    public static void Login() {
        MelraRiaHelper.getInstance().login();
    }

    public static void LoginOut() {
        MelraRiaHelper.getInstance().logout();
    }

    public static void SwitchLogin() {
        MelraRiaHelper.getInstance().switchAccount();
    }

    public static void SetBrightness(String brightness) {
    }

    public static void Pay(String params) {
        MelraRiaHelper.getInstance().pay(params);
    }

    public static void Vibrate(String time) {
        MelraRiaHelper.getInstance().vibrate(time);
    }

    public static void SubmitExtendData(String params) {
        MelraRiaHelper.getInstance().doEventData(params);
    }

    /**
     * params must be a JSON object with an integer "code". 4002, 5001 and 5003 get the string under
     * "value" (a path, a delay, the clipboard text); every other code gets the whole string, code
     * included. Malformed JSON or a missing code is only logged.
     */
    public static void ExtFunc(String params) {
        try {
            final JSONObject json = new JSONObject(params);
            int functionId = json.getInt("code");
            boolean byValue = functionId == U7Code.SDK_SAVE_PNG || functionId == U7Code.EXT_RESTART
                    || functionId == U7Code.EXT_SET_CLIPBOARD;
            MelraRiaHelper.getInstance().extFunc(functionId, byValue ? json.optString("value") : params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String GetCountryCode() {
        Activity activity = MelraRia.getInstance().getActivity();
        // Gives the region part of the current locale, e.g. "US" for en-US, or "" when the locale
        // has none.
        return activity.getResources().getConfiguration().locale.getCountry();
    }

    public static String GetLanguage() {
        Activity activity = MelraRia.getInstance().getActivity();
        return activity.getResources().getConfiguration().locale.toLanguageTag();
    }

}
