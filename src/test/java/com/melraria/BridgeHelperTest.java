package com.melraria;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;

import com.melraria.helper.LuaHelper;
import com.melraria.helper.MelraRiaHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MelraRiaHelper / LuaHelper calls that answer the game directly. */
public class BridgeHelperTest extends BridgeCase {

    @Test
    @Config(qualifiers = "fr-rCA")
    public void countryAndLanguageFromLocale() {
        launch();
        assertEquals("CA", LuaHelper.GetCountryCode());
        assertEquals("fr-CA", LuaHelper.GetLanguage());
    }

    @Test
    public void sdkConfigAndDeviceInfo() throws Exception {
        launch();
        MelraRiaHelper helper = MelraRiaHelper.getInstance();
        JSONObject config = new JSONObject(helper.getSdkConfig());
        assertEquals("com.mivetro.plugin.MgnSdk", config.getString("plugins_login_pay"));
        assertEquals("1", config.getString("channel_id"));
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                helper.getGameVersion());
        assertTrue(helper.getDeivceId().endsWith("_0_0"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 51200, 51200);
        assertEquals(200, helper.getFreeSpace());
    }

    @Test
    public void batteryLevelFromStickyBroadcast() {
        launch();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200);
        activity.sendStickyBroadcast(battery);
        assertEquals(15, MelraRiaHelper.getInstance().getBatteryLevel());
    }

    @Test
    public void vibrateToastAndDownloadApk() {
        launch();
        LuaHelper.Vibrate("250");
        assertEquals(250, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        MelraRiaHelper.getInstance().toastText("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        MelraRiaHelper.getInstance().downloadApk("https://127.0.0.1/game.apk");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
