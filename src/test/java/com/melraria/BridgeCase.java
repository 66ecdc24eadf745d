package com.melraria;

import android.app.Dialog;
import android.view.View;

import com.melraria.core.MelraRia;
import com.melraria.core.PluginFactory;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.helper.ExtFuncHelper;
import com.melraria.helper.MelraRiaHelper;
import com.renrabex.kmhx.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import smwl.util.TaskExecutor;
import stub.server.GameServer;

/** Starts the game as a fresh process: Robolectric keeps statics between tests, so the bridge's are cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeCase {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void freshProcess() throws Exception {
        GameServer.start();
        for (Class<?> c : new Class<?>[]{MelraRia.class, MelraRiaHelper.class, ExtFuncHelper.class,
                MelraRiaUserPay.class, MelraRiaSpeech.class, MelraRiaPhoto.class}) {
            field(c, "_instance").set(null, null);
        }
        field(PluginFactory.class, "_init").set(null, false);
        field(PluginFactory.class, "_u7Init").set(null, false);
        ((Map<?, ?>) field(PluginFactory.class, "plugins").get(null)).clear();
        field(MelraRiaConfig.class, "config").set(null, new JSONObject());
    }

    /**
     * Work the launch started in the background (HTTPS replies, the emulator report with its 3 s
     * of collecting) ends inside this test: its replies must not land in the next one.
     */
    @After
    public void backgroundDone() throws Exception {
        if (activity == null) {
            return;
        }
        for (int i = 0, calm = 0; i < 150 && calm < 3; i++) {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            calm = backgroundIdle() ? calm + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** No task is running or waiting on the SDK's background pool. */
    protected static boolean backgroundIdle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(TaskExecutor.class, "pool").get(TaskExecutor.getInstance());
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    protected static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return activity = controller.get();
    }

    /** Every message the game received, in order. */
    protected List<JSONObject> messages() throws Exception {
        idle();
        List<JSONObject> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            list.add(new JSONObject(item.msg));
        }
        return list;
    }

    /** The last message the game received with this code, or null. */
    protected JSONObject message(int code) throws Exception {
        JSONObject found = null;
        for (JSONObject m : messages()) {
            found = m.getInt("code") == code ? m : found;
        }
        return found;
    }

    /** "msg" of a result sent through MelraRiaProxy: {"code":c,"data":{"code":c,"msg":m}}. */
    protected String proxyMsg(int code) throws Exception {
        JSONObject m = message(code);
        return m == null ? null : m.getJSONObject("data").optString("msg", null);
    }

    protected static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Waits (server replies arrive on the main looper) until done, for at most 15 s. */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static View view(Dialog dialog, int id) {
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void click(Dialog dialog, int id) {
        click(view(dialog, id));
    }
}
