/*
 * Checks what the game sees as the activity starts and runs. This covers the first message after
 * launch, activity and application lifecycle events reaching listeners registered with
 * MelraRiaProxy, the back key, and quitting. Activity events are driven through the Robolectric
 * controller and the activity shadow. Application events are called directly on the application
 * object, which is why that test needs no launch().
 */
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
        // The first message after launch must be init success: code 1 with empty data, serialised
        // exactly in this form.
        assertEquals("{\"code\":1,\"data\":\"\"}", messages().get(0).toString());
    }

    @Test
    public void activityLifecycleReachesListeners() {
        launch();
        final List<String> calls = new ArrayList<>();
        MelraRiaProxy.addActivityListener(new ActivityAdapter() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onNewIntent(Intent intent) { calls.add("intent"); }
            @Override public void onActivityResult(int req, int res, Intent data) { calls.add("result" + req); }
        });
        // The controller runs pause, resume and newIntent in that order; the listener records only
        // pause and newIntent.
        controller.pause().resume().newIntent(new Intent());
        Intent request = new Intent("bridge.test");
        // The shadow records the started request, so receiveResult can deliver a result for
        // request code 7 through onActivityResult.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(calls.toString(), calls.containsAll(java.util.Arrays.asList("pause", "intent", "result7")));
    }

    @Test
    public void applicationLifecycleReachesListeners() {
        final List<String> calls = new ArrayList<>();
        MelraRiaProxy.addApplicationListener(new IApplicationListener() {
            @Override public void applicationOnCreate() { }
            @Override public void applicationAttachBaseContext(Application app, Context base) { }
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
        // Both the key-down and onBackPressed are sent, yet exactly one code-12 message must reach
        // the game and the activity must stay open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        assertEquals("", message(12).getString("data"));
        // One message: the plugin (and its lifecycle listener) was initialised once.
        int count = 0;
        for (JSONObject m : messages()) {
            count += m.getInt("code") == 12 ? 1 : 0;
        }
        assertEquals(1, count);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameQuitFinishesActivity() throws Exception {
        launch();
        // gameQuit must leave the activity finishing.
        MelraRiaHelper.getInstance().gameQuit();
        messages();
        assertTrue(activity.isFinishing());
    }
}
