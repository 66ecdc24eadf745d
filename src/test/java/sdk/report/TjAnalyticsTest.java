package sdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.melraria.BridgeCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.integrate.game.AdsCase;
import mobi.zendanix.tj.SmTjSdk;
import smst.util.DataEncryptor;
import smwl.util.PrefStore;
import stub.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TjAnalyticsTest extends AdsCase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void initSendsActivationAndHardwareReportAndStoresTheVerdict() throws Exception {
        launch();
        assertTrue(uploaded("start_app"));
        assertTrue(uploaded("activate"));
        assertNotNull(GameServer.lastRequest("muser/active"));   // the facade's device activation

        int verdict = emulatorResult();
        JSONObject report = GameServer.lastRequest("sim/hardware_log");
        // On the JVM a missing class is not reported as Android's "Didn't find class", so the
        // collector sees a hook and the server's time ends in 200.
        assertEquals(1, report.getInt("hook_env"));
        assertEquals(2, verdict);
        assertEquals(ctx.getSharedPreferences("sp_tj_data", 0).getString("tj_device_key", null),
                report.getString("device_custom"));
        assertTrue(report.has("cpu_model") && report.has("app_num"));
    }

    @Test
    public void anEmulatorAppMakesTheVerdictOne() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.emulator.helper";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Emulator Helper";
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        launch();
        assertEquals(1, emulatorResult());   // the server's time ends in 100, whatever else it saw
    }

    @Test
    public void unsentEventsAreKeptAndSentAtTheNextStart() throws Exception {
        SmTjSdk.setDnsIp(Collections.singletonMap("tj.example", "127.0.0.1:1"));   // nothing listens there
        launch();
        until(() -> pending().size() >= 4);   // start_app, activate and the two ad loads
        List<String> kept = pending();
        assertTrue(String.valueOf(kept), kept.contains("activate") && kept.contains("start_app"));

        SmTjSdk.setDnsIp(Collections.<String, String>emptyMap());
        SmTjSdk.create(ctx, false);   // the next start resends them
        until(() -> sentLater() == kept.size());
        assertEquals(kept.size(), sentLater());
        assertEquals(0, pending().size());
    }

    private static int sentLater() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZendaNixTj")) {
            n += item.msg.contains("the event[last-fail] data upload success.") ? 1 : 0;
        }
        return n;
    }

    /** The event keys of the payloads waiting in the store (read without removing them). */
    private List<String> pending() throws Exception {
        List<String> keys = new ArrayList<>();
        String json = ctx.getSharedPreferences("sp_tj_pending", 0).getString("pending_data", "[]");
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            keys.add(new JSONObject(DataEncryptor.decrypt(array.getString(i))).getString("key"));
        }
        return keys;
    }

    /** Runs the emulator check to its end: config, the collector's scans, its 3 s, upload. */
    private int emulatorResult() throws Exception {
        until(() -> !PrefStore.getInstance().getString(ctx, "sim", "emulator_config_md5", "").isEmpty());
        until(BridgeCase::backgroundIdle);
        advance(3000);
        until(() -> PrefStore.getInstance().getInt(ctx, "sim", "emulator_result", 0) != 0);
        return PrefStore.getInstance().getInt(ctx, "sim", "emulator_result", 0);
    }
}
