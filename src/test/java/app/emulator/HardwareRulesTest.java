/*
 * Checks three rules of the hardware collector's scans. A service whose process carries the full
 * server name is flagged, while a bare generic name is not. A hook library mapped into the process
 * is found by its path. Collecting with no callback still unregisters the accelerometer once the
 * pool is idle and the main looper has run.
 */
package app.emulator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.melraria.BridgeCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Rules of the collector's scans that the emulator report rests on. */
public class HardwareRulesTest extends BridgeCase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Installs one fake running service with the given process name, runs only the service check
     * on a new collector, and returns the flag that check sets.
     */
    private boolean fridaSeenIn(String process) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = process;
        shadowOf(ctx.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(service));
        HardwareInfoCollector collector = new HardwareInfoCollector();
        collector.checkFridaService(ctx);
        return collector.fridaDetected;
    }

    @Test
    public void aFridaServerProcessIsSeenAndAShortNameIsNot() {
        assertTrue(fridaSeenIn("re.frida.fridaserver64"));
        assertFalse(fridaSeenIn("server"));
    }

    @Test
    public void aHookLibraryMappedByItsFullPathIsSeen() throws Exception {
        Method scan = HardwareInfoCollector.class.getDeclaredMethod("scanMapsForHooks");
        scan.setAccessible(true);
        // Setting the shadow pid to the real JVM pid makes the scan read this process's own maps,
        // where the mapped jar appears.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());   // the maps read are this JVM's
        File jar = new File(Files.createTempDirectory("hook").toFile(), "XposedBridge.jar");
        Files.write(jar.toPath(), new byte[4096]);
        try (FileChannel channel = FileChannel.open(jar.toPath())) {
            MappedByteBuffer mapped = channel.map(FileChannel.MapMode.READ_ONLY, 0, 4096);
            assertTrue((Boolean) scan.invoke(new HardwareInfoCollector()));
            // Touching the buffer after the scan keeps the mapping reachable for the whole scan,
            // so it cannot be collected and unmapped before the maps are read.
            mapped.get(0);
        }
    }

    @Test
    public void collectingWithoutACallbackStillStopsTheAccelerometer() throws Exception {
        SensorManager sensors = ctx.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        new HardwareInfoCollector().collect(ctx, null);
        // Right after collect the accelerometer listener is registered. It should disappear only
        // after the pool is idle and the main looper has advanced 3 seconds.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        until(BridgeCase::backgroundIdle);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
