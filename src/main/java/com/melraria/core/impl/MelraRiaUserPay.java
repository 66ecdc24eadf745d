/*
 * Front for the game's account, payment and device calls. u7Init looks up the plugin registered as
 * login_pay in PluginFactory and stores it along with the activity. Every plugin-bound method then
 * checks that plugin through hasPlugin before forwarding the call. downloadApk and getBatteryLevel
 * skip the plugin but use the stored activity, so u7Init must run before them too.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.UpdateAPK;

/**
 * Forwards login, pay and ext calls to the plugin registered as "login_pay". Without that plugin
 * each call is only logged.
 */
public class MelraRiaUserPay {
    private static final String sTag = "MelraRiaUserPay";
    private static MelraRiaUserPay _instance;

    private Activity activity;
    private IUserPay userPay;

    public static MelraRiaUserPay getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaUserPay();
        }
        return _instance;
    }

    /**
     * Only looks the plugin up: PluginFactory.u7Init has already initialised it.
     */
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // The cast requires the registered plugin to implement IUserPay. When the lookup returns
        // null, userPay stays null and every forwarding method is skipped.
        this.userPay = (IUserPay) PluginFactory.getPlugin("login_pay");
    }

    /**
     * The method argument is used only in the log message. The return value tells the caller
     * whether to forward the call.
     */
    private boolean hasPlugin(String method) {
        if (userPay == null) {
            MelraRiaLog.i(sTag, method + ": login_pay is null!!!");
            return false;
        }
        return true;
    }

    public void login(int arg) {
        if (hasPlugin("login")) {
            userPay.login(arg);
        }
    }

    public void logout(int arg) {
        if (hasPlugin("logout")) {
            userPay.logout(arg);
        }
    }

    public void switchLogin() {
        if (hasPlugin("switchLogin")) {
            userPay.switchLogin();
        }
    }

    public void showUserCenter() {
        if (hasPlugin("showUserCenter")) {
            userPay.showUserCenter();
        }
    }

    public void onExitGame() {
        if (hasPlugin("onExitGame")) {
            userPay.onExitGame();
        }
    }

    public void extFunc(int funcId, String jsonData) {
        if (hasPlugin("extFunc")) {
            userPay.extFunc(funcId, jsonData);
        }
    }

    public void pay(PayParams params) {
        if (hasPlugin("pay")) {
            userPay.pay(params);
        }
    }

    public void onEventData(int dataId, UserParams params) {
        if (hasPlugin("onEventData")) {
            userPay.onEventData(dataId, params);
        }
    }

    public void downloadApk(String url) {
        // Needs no plugin; the update is handed to UpdateAPK together with the stored activity.
        UpdateAPK.getInstance().doUpdateAPK(activity, url);
    }

    /**
     * Battery percentage from the sticky ACTION_BATTERY_CHANGED broadcast, or -1 when it has none.
     */
    public int getBatteryLevel() {
        // Registering a null receiver adds no receiver and simply returns the last sticky battery
        // intent right away.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A negative level or a non-positive scale means an extra is missing. The scale check also
        // prevents division by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer scaling: level 45 of scale 50 gives 45*100/50 = 90, and because division rounds
        // down, 199 of 200 gives 99.
        return level * 100 / scale;
    }
}
