package com.melraria;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.base.ActivityAdapter;
import com.melraria.core.base.IApplicationListener;
import com.melraria.helper.MelraRiaHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, lifecycle, back key and quit, seen from the game. */
public class BridgeStartTest extends BridgeCase {

    @Test
    public void startSendsInitSuccessToGame() throws Exception {
        launch();
        JSONObject init = messages().get(0);
        assertEquals(1, init.getInt("code"));
        assertEquals("", init.getString("data"));
    }

    @Test
    public void activityLifecycleReachesListeners() throws Exception {
        launch();
        final List<String> calls = new ArrayList<>();
        MelraRiaProxy.addActivityListener(new ActivityAdapter() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onNewIntent(Intent intent) { calls.add("intent"); }
            @Override public void onActivityResult(int req, int res, Intent data) { calls.add("result" + req); }
            @Override public void onDestroy() { calls.add("destroy"); }
        });
        controller.pause().resume().newIntent(new Intent());
        Intent request = new Intent("bridge.test");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        for (String call : new String[]{"pause", "resume", "intent", "result7", "destroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void applicationLifecycleReachesListeners() {
        final List<String> calls = new ArrayList<>();
        MelraRiaProxy.addApplicationListener(new IApplicationListener() {
            @Override public void applicationOnCreate() { calls.add("create"); }
            @Override public void applicationAttachBaseContext(Application app, Context base) { calls.add("attach"); }
            @Override public void applicationOnConfigurationChanged(Configuration c) { calls.add("config"); }
            @Override public void applicationOnTerminate() { calls.add("terminate"); }
        });
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals("[config, terminate]", calls.toString());
    }

    @Test
    public void backKeySendsCode12OnceAndKeepsGame() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        int count = 0;
        for (JSONObject m : messages()) {
            if (m.getInt("code") == 12) {
                assertEquals("", m.getString("data"));
                count++;
            }
        }
        // One listener: the plugin was initialised once, not again by MelraRiaUserPay.
        assertEquals(1, count);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameQuitFinishesActivity() throws Exception {
        launch();
        MelraRiaHelper.getInstance().gameQuit();
        messages();
        assertTrue(activity.isFinishing());
    }
}
