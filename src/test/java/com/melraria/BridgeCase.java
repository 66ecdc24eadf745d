package com.melraria;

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
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.GameServer;

/**
 * Starts the game as a fresh process would: the bridge singletons are static, and Robolectric
 * keeps statics between tests, so they are cleared before each launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeCase {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void freshProcess() throws Exception {
        GameServer.start();
        for (Class<?> c : new Class<?>[]{MelraRia.class, MelraRiaHelper.class, ExtFuncHelper.class,
                MelraRiaUserPay.class, MelraRiaSpeech.class, MelraRiaPhoto.class}) {
            set(c, "_instance", null);
        }
        set(PluginFactory.class, "_init", false);
        set(PluginFactory.class, "_u7Init", false);
        Field plugins = PluginFactory.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).clear();
        set(MelraRiaConfig.class, "config", new JSONObject());
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Every message the game received, in order. */
    protected List<JSONObject> messages() throws Exception {
        ShadowLooper.idleMainLooper();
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
            if (m.getInt("code") == code) {
                found = m;
            }
        }
        return found;
    }

    /** The "msg" of a result that went through MelraRiaProxy: {"code":c,"data":{"code":c,"msg":m}}. */
    protected String proxyMsg(int code) throws Exception {
        JSONObject m = message(code);
        return m == null ? null : m.getJSONObject("data").optString("msg", null);
    }

    protected static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
