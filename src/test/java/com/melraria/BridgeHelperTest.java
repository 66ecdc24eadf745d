/*
 * Checks the helper calls through which the game reads device and app facts or triggers small
 * device actions, each after launch(). Answers come straight from the return values of LuaHelper
 * and MelraRiaHelper. Side effects are read from Robolectric shadows: vibrator, toasts, StatFs,
 * sticky broadcasts, alert dialogs and started activities. The update test runs a local HTTP
 * server for the download and stops it in a finally block, so a failed step never leaves the port
 * bound.
 */
package com.melraria;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;

import com.melraria.helper.LuaHelper;
import com.melraria.helper.MelraRiaHelper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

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
        assertEquals("1.0.1", helper.getGameVersion());
        assertTrue(helper.getDeivceId().endsWith("_0_0"));
        // ShadowStatFs counts 4096-byte blocks, so 51200 available blocks are 209,715,200 bytes.
        // That is 200 in MiB, the unit getFreeSpace reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 51200, 51200);
        assertEquals(200, helper.getFreeSpace());
    }

    @Test
    public void batteryLevelFromStickyBroadcast() {
        launch();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Level 30 on a scale of 200 gives 15, so the helper divides level by scale and does not
        // return the raw level.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200);
        // The broadcast is sent sticky, so the helper can read it when called without having
        // registered before it was sent.
        activity.sendStickyBroadcast(battery);
        assertEquals(15, MelraRiaHelper.getInstance().getBatteryLevel());
    }

    @Test
    public void vibrateAndToast() {
        launch();
        // The duration is passed as a string, the way the game sends it, and must reach the
        // vibrator as 250 ms.
        LuaHelper.Vibrate("250");
        assertEquals(250, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        MelraRiaHelper.getInstance().toastText("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadSavesTheApkAndStartsItsInstall() throws Exception {
        launch();
        byte[] apk = new byte[5000];
        // Port 0 lets the system choose a free port; the URL reads it back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The content length is taken from the array, so the client receives a fixed-length
            // body of 5000 bytes.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            MelraRiaHelper.getInstance().downloadApk("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            // The download begins only after the positive button of the confirm dialog is pressed.
            // The install intent appears later, so the test polls for it before the server is
            // stopped.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            server.stop(0);
        }
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Saved in the app's own files, and handed to the installer by a readable content URI.
        assertEquals(apk.length, new File(activity.getFilesDir(), "updategjxy/update_gjxy_release.apk").length());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI back through the resolver proves it serves the same 5000 bytes
        // that were saved.
        assertEquals(apk.length, activity.getContentResolver().openInputStream(install.getData()).readAllBytes().length);
    }
}
