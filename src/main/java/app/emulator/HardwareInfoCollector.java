/*
 * Gathers telephony, settings, sensor, battery, CPU and installed-app signals into public fields
 * that the caller reads after collection ends. collect runs the quick reads on the calling thread
 * and hands the flag-file, app, root and hook scans to TaskExecutor. The accelerometer listener
 * and the battery receiver fill their fields later, from their own callbacks. The three static
 * lists are shared by every instance and must be set before collect for the flag-file, app and
 * signature matches to find anything; when a list is null or empty, its result field becomes an
 * empty string. After a 3 s delay the sensor is unregistered and CollectCallback.onComplete runs.
 */
package app.emulator;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.zendanix.integrate.sim.api.GetHardwareInfoApi;

import smwl.util.DelayedTaskRunner;
import smwl.util.TaskExecutor;

/**
 * 硬件信息采集器。
 */
public class HardwareInfoCollector {
    /**
     * Raw value from TelephonyManager.getSimState, stored without mapping.
     */
    public int simState;//simCard状态
    public String networkOperator;//运营商
    public boolean adbEnabled;//adb
    public boolean keyguardSecure;//lock password
    public boolean gravityChanged;//gravity_change
    public boolean lightSensorPresent;//light sensor
    /**
     * Stays -1 when the battery broadcast carries no plugged extra.
     */
    public int batteryPlugged;//充电状态 (plugged)
    public int batteryLevel;//power level
    public int batteryTemperature;//cell_temperature
    public String basebandVersion;
    public String cpuModel;
    public String cpuHardware;
    public int appCount;
    /**
     * Newline-separated list of the flag paths that exist; written by a TaskExecutor task, so it
     * stays null until that task runs.
     */
    public String emulatorFlagFiles;
    /**
     * Newline-separated MD5 hex strings that appear in both the installed-package hashes and
     * emulatorSignList; each appears once.
     */
    public String emulatorSignMatches;
    /**
     * One "label&package" line for each installed app whose label and package name both equal an
     * entry in emulatorAppList.
     */
    public String emulatorAppInfo;
    public boolean rootDetected;
    public boolean hookDetected;//hook
    public boolean fridaDetected;//Frida ENV

    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    /**
     * Holds String paths; each element is cast to String when it is checked.
     */
    public static ArrayList emulatorFlagList;
    /**
     * Elements are cast to GetHardwareInfoApi.EmulatorApp when matched, so the list must hold only
     * that type.
     */
    public static ArrayList emulatorAppList;
    /**
     * Compared with equals against lowercase MD5 hex strings, so entries must use that form to
     * match.
     */
    public static ArrayList emulatorSignList;
    /**
     * Previous accelerometer sample; all three at zero means no sample has arrived yet.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Cleared on the first detected change, so any events that arrive before unregistration takes
     * effect are ignored.
     */
    private boolean listeningSensor;

    /**
     * Created anew by each collect and set back to null once it has handled a broadcast.
     */
    private BroadcastReceiver batteryReceiver;

    /**
     * 读取模拟器遗留文件路径
     */
    private void collectEmulatorFlagFiles() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                if (emulatorFlagList != null && emulatorFlagList.size() > 0) {

                    for (Object path : emulatorFlagList) {
                        File dir = new File((String) path);
                        // Each listed path that exists adds one line; for example, two hits give
                        // "p1\np2\n".
                        if (dir.exists() || dir.isDirectory()) {
                            sb.append(path);
                            sb.append("\n");
                        }
                    }
                }
                // Any real hit gives at least two characters. A lone newline, which only an empty
                // path entry can produce, is treated as no hits.
                if (sb.length() > 1) {
                    emulatorFlagFiles = sb.toString();
                } else {
                    emulatorFlagFiles = "";
                }
            }
        });
    }

    /**
     * Registers for accelerometer events at the normal delay; the listener compares each sample
     * with the previous one and flags a change when any axis moves by more than 1.5.
     */
    private void startGravitySensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (listeningSensor) {
                    float currentX = event.values[0];
                    float currentY = event.values[1];
                    float currentZ = event.values[2];

                    // The first event only primes lastX..lastZ. For example, previous (0.1, 9.8,
                    // 0.2) and current (0.1, 7.9, 0.2) give |7.9 − 9.8| = 1.9 > 1.5 on Y, which
                    // counts as a change.
                    if (lastX != 0 || lastY != 0 || lastZ != 0) {
                        boolean changedX = Math.abs(currentX - lastX) > 1.5;
                        boolean changedY = Math.abs(currentY - lastY) > 1.5;
                        boolean changedZ = Math.abs(currentZ - lastZ) > 1.5;

                        if (changedX || changedY || changedZ) {
                            gravityChanged = true;
                            // Stops after the first change, so gravityChanged stays true for the
                            // rest of the run.
                            listeningSensor = false;
                            sensorManager.unregisterListener(this);
                        }
                    }

                    lastX = currentX;
                    lastY = currentY;
                    lastZ = currentZ;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // Both are set before registration, so an event delivered right away is handled and a
        // result left over from an earlier run is cleared.
        listeningSensor = true;
        gravityChanged = false;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Directory prefixes, each ending in a slash, to which "su" is appended.
     */
    public static final String[] ROOT_PATHS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
    /**
     * Argument array for exec: the which binary, then the name it searches for.
     */
    public static final String[] WHICH_COMMAND = {"/system/xbin/which", "su"};

    /**
     * Stops at the first prefix where su exists.
     */
    private boolean hasSuBinary() {
        boolean root = false;
        try {
            for (int i = 0; i < ROOT_PATHS.length; i++) {
                File f = new File(ROOT_PATHS[i] + "su");
                if (f.exists()) {
                    root = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    private void readLightSensor(Context context) {
        // Reuses the manager set by startGravitySensor, so this must run after it; otherwise
        // lightSensorPresent keeps its previous value.
        if (sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        lightSensorPresent = (sensor != null);
    }

    private void readKeyguardSecure(Context context) {
        final KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardSecure = keyguardManager.isKeyguardSecure();
    }

    private void readNetworkOperator(Context context) {
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkOperator = telephonyManager.getNetworkOperatorName();
    }

    /**
     * Battery-changed is a sticky broadcast, so the receiver gets the current state soon after it
     * registers, without waiting for a change. batteryReceiver must already be built by collect.
     */
    private void registerBatteryReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    private void readSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simState = telephonyManager.getSimState();
    }

    private void readAdbEnabled(Context context) {
        // The default 0 applies when the setting is missing; any positive value counts as enabled.
        adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * Looks at every installed application and returns true on the first of the two listed package
     * names.
     */
    private boolean hasXposedApps(Context context) {
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if ("de.robv.android.xposed.installer".equals(packageInfo.packageName)) {
                return true;
            }
            if ("com.saurik.substrate".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Succeeds only when the named bridge class can be loaded through the system class loader. On
     * failure, a message that does not start with "Didn't find class", or that mentions this app's
     * package, also counts as a hit.
     */
    private boolean hasXposedClass(Context context) {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class clazz = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
            if (clazz != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = e.getMessage();
            if (!error.startsWith("Didn't find class")) {
                return true;
            }
            if (error.contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收集硬件信息
     * @param callback 数据采集结果回调 {@link CollectCallback}
     */
    public void collect(final Context context, final CollectCallback callback) {
        // Copies plugged state, level and temperature from the first battery broadcast, with
        // defaults of -1, 0 and 0 when an extra is missing, then unregisters itself.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                if (batteryReceiver != null) {
                    context.unregisterReceiver(this);
                    batteryReceiver = null;
                }
            }
        };
        // read hardware info
        readSimState(context);
        readNetworkOperator(context);
        readAdbEnabled(context);
        readKeyguardSecure(context);
        //EMULATOR ANALYSIS
        startGravitySensor(context);
        readLightSensor(context);
        registerBatteryReceiver(context);
        readBasebandVersion();
        readCpuInfo();
        //APP
        countLaunchableApps(context);
        // This call and checkRootEnv and checkHookEnv only queue work on TaskExecutor; every other
        // step finishes before collect returns.
        collectEmulatorFlagFiles();
        collectEmulatorApps(context);
        //ENV基础环境判定 ROOT / HOOK / FRIDA
        checkRootEnv();
        checkHookEnv(context);
        checkFridaService(context);
        // The 3 s delay gives the accelerometer and the battery broadcast time to report
        // before onComplete. The sensor is removed here unless a change already removed it,
        // with or without a callback.
        DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sensorManager != null && sensorListener != null) {
                    sensorManager.unregisterListener(sensorListener);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, 3 * 1000);
    }

    /**
     * Runs cat on /proc/cpuinfo and keeps the last "model name" line and the last "Hardware" line
     * whole, label included. Either field stays null when its line is absent or the process fails.
     */
    private void readCpuInfo() {
        BufferedReader bufferedReader = null;
        try {
            final String path = "/proc/cpuinfo";
            final String cat = "/system/bin/cat";
            ProcessBuilder cmd = new ProcessBuilder(cat, path);
            Process process = cmd.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            // Reads the whole output; a later matching line overwrites an earlier one.
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("model name")) {
                    cpuModel = line;
                }
                if (line.startsWith("Hardware")) {
                    cpuHardware = line;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the flag when the process name of any returned running service contains "fridaserver";
     * at most 300 services are asked for.
     */
    public void checkFridaService(Context context) {
        fridaDetected = false;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(300);
        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                String processName = services.get(i).process;
                if (processName.contains("fridaserver")) {
                    fridaDetected = true;
                }
            }
        }
    }

    /**
     * 遍历所有加载到本进程的库，查询其中是否包含可疑的库如 XposedBridge.jar 、com.saurik.substrate
     */
    private boolean scanMapsForHooks() {
        // Reads this process's memory map and keeps the last space-separated token of each line
        // ending in .so or .jar, which is the mapped file path. The set removes repeated mappings,
        // and the method returns true if any path contains either marker.
        try {
            Set<String> libraries = new HashSet<String>();
            String mapName = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapName));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }
            reader.close();
            for (String library : libraries) {
                if (library.contains("com.saurik.substrate")) {
                    return true;
                }
                if (library.contains("XposedBridge.jar")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean hasXposedJar() {
        File f = new File("system/framework/XposedBridge.jar");
        return f.exists();
    }

    /**
     * Throws and catches an exception only to get the current call stack. A second ZygoteInit
     * frame, or one of the listed hook-framework frames, counts as a hit.
     */
    private boolean hasXposedStackTrace() {
        int count = 0;
        try {
            throw new Exception("find");
        } catch (Exception e) {
            final StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement ste : stackTraceElements) {
                if ("com.android.internal.os.ZygoteInit".equals(ste.getClassName())) {
                    count++;
                    if (count == 2) {
                        return true;
                    }
                }
                if ("com.saurik.substrate.MS$2".equals(ste.getClassName()) && "invoked".equals(ste.getMethodName())) {
                    return true;
                }
                if ("de.robv.android.xposed.XposedBridge".equals(ste.getClassName()) && "main".equals(ste.getMethodName())) {
                    return true;
                }
                if ("de.robv.android.xposed.XposedBridge".equals(ste.getClassName()) && "handleHookedMethod".equals(ste.getMethodName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSuCommand() {
        // runCommandLines returns null only when the process cannot be started; which prints a
        // path only when it finds su.
        ArrayList lines = runCommandLines(WHICH_COMMAND);
        return lines != null && !lines.isEmpty();
    }

    /**
     * Runs on TaskExecutor. The || chain short-circuits, so each later check runs only while all
     * earlier ones have returned false.
     */
    public void checkHookEnv(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                hookDetected = hasXposedApps(context) || scanMapsForHooks() || hasXposedStackTrace()
                        || hasXposedClass(context) || hasXposedJar();
            }
        });
    }

    /**
     * Reaches the hidden SystemProperties.get by reflection; basebandVersion stays unchanged when
     * the call fails or returns null.
     */
    private void readBasebandVersion() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object result = get.invoke(null, "gsm.version.baseband");
            if (result != null) {
                basebandVersion = (String) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when emulatorAppList is non-empty does it record every installed package's label, name
     * and first-signature MD5. Signature matching then uses the hashes gathered in that pass, so
     * with an empty app list no hashes are compared, even if emulatorSignList is set.
     */
    private void collectEmulatorApps(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList packageSignList = new ArrayList();
                ArrayList<HashMap<String, String>> packageList = new ArrayList<HashMap<String, String>>();
                StringBuilder sb = new StringBuilder();
                StringBuilder strSign = new StringBuilder();
                if (emulatorAppList != null && emulatorAppList.size() > 0) {
                    PackageManager manager = context.getPackageManager();
                    List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
                    for (PackageInfo packageInfo : packageInfos) {
                        HashMap<String, String> packageMap = new HashMap<String, String>();
                        packageMap.put("package_label", packageInfo.applicationInfo.loadLabel(manager).toString());
                        packageMap.put("package_name", packageInfo.applicationInfo.packageName);
                        packageList.add(packageMap);
                        String packageSign = packageSignatureHash(context, packageInfo.applicationInfo.packageName);
                        packageSignList.add(packageSign);
                    }
                    for (HashMap<String, String> hashMap : packageList) {
                        for (GetHardwareInfoApi.EmulatorApp appInfo : (ArrayList<GetHardwareInfoApi.EmulatorApp>) emulatorAppList) {
                            String packageLabel = hashMap.get("package_label");
                            String packageName = hashMap.get("package_name");
                            if (packageLabel != null && packageName != null) {
                                if (packageLabel.equals(appInfo.appName) && packageName.equals(appInfo.packageName)) {
                                    sb.append(appInfo.appName + "&" + appInfo.packageName);
                                    sb.append("\n");
                                }
                            }
                        }
                    }
                }
                if (sb.length() > 1) {
                    emulatorAppInfo = sb.toString();
                } else {
                    emulatorAppInfo = "";
                }
                //包签名
                if (emulatorSignList != null && emulatorSignList.size() > 0) {
                    for (Object packageSign : packageSignList) {
                        for (Object signHash : emulatorSignList) {
                            // A null hash never matches. The indexOf check skips a hash that has
                            // already been appended, so packages sharing a signature give a single
                            // line.
                            if (signHash.equals(packageSign) && strSign.indexOf((String) packageSign) == -1) {
                                strSign.append(signHash);
                                strSign.append("\n");
                            }
                        }
                    }
                }
                if (strSign.length() > 1) {
                    emulatorSignMatches = strSign.toString();
                } else {
                    emulatorSignMatches = "";
                }
            }
        });
    }

    /**
     * On TaskExecutor, true when su exists under any ROOT_PATHS entry, or else when which prints
     * anything.
     */
    private void checkRootEnv() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                rootDetected = hasSuBinary() || hasSuCommand();
            }
        });
    }

    /**
     * 获取包签名的 MD5
     */
    private String packageSignatureHash(Context context, String packageName) {
        // Only the first signature is hashed. Returns null when the package is unknown or has no
        // signatures, or when hashing fails.
        Signature[] signatures = getPackageSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        return md5Hex(signatures[0].toByteArray());
    }

    /**
     * 统计可启动的非系统应用数量
     */
    private void countLaunchableApps(Context context) {
        // Counts launcher activity entries rather than packages, so an app with two launcher
        // activities adds two.
        final Intent launchFilter = new Intent(Intent.ACTION_MAIN, null);
        launchFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> infos = pm.queryIntentActivities(launchFilter, 0);
        int result = 0;
        for (ResolveInfo info : infos) {
            int flags = info.activityInfo.applicationInfo.flags;
            // The masked value is either 0 or the positive FLAG_SYSTEM bit, so <= 0 means the app
            // is not a system app.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                result++;
            }
        }
        appCount = result;
    }

    /**
     * Returns all signatures for a package
     */
    private Signature[] getPackageSignatures(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }

        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (pi == null) {
            return null;
        }

        return pi.signatures;
    }

    private String md5Hex(byte[] data) {
        final char DIGITS_LOWER[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);

            byte[] digest = md5.digest();
            char[] hexChars = new char[digest.length * 2];
            for (int i = 0, j = 0; i < digest.length; i++) {
                byte a = digest[i];
                // Masking after >>> drops the sign extension. For example, byte 0xA3 (−93) gives
                // high nibble 0xA and low nibble 0x3, which is "a3".
                hexChars[j++] = DIGITS_LOWER[(a >>> 4) & 0x0F];
                hexChars[j++] = DIGITS_LOWER[a & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only when the process cannot start. A read error keeps the lines read so far,
     * and the process is destroyed once reading ends.
     */
    private ArrayList runCommandLines(String[] command) {
        Process process = null;
        ArrayList lines = new ArrayList();
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        return lines;
    }

    /**
     * Called once for each collect, after the 3 s delay.
     */
    public static interface CollectCallback {
        void onComplete();
    }
}
