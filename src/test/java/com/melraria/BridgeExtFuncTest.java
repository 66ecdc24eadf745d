/*
 * Drives LuaHelper.ExtFunc with JSON requests whose code field picks the action, then checks
 * either the reply the game receives or the Android side effect left in Robolectric's shadows.
 * Each test calls launch() first so the bridge has a started activity to act on. Replies are read
 * back by code through message() and proxyMsg(). The codes covered are the emulator check,
 * clipboard write and read, restart, and copying a file into the image gallery.
 */
package com.melraria;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.MediaStore;

import com.melraria.helper.LuaHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LuaHelper.ExtFunc codes that the bridge itself handles. */
public class BridgeExtFuncTest extends BridgeCase {

    @Test
    public void emulatorCheckReplies4003() throws Exception {
        launch();
        LuaHelper.ExtFunc("{\"code\":4003}");
        // The sandbox has no dialer, so it counts as an emulator.
        assertTrue(message(4003).getJSONObject("data").getBoolean("emulator"));
    }

    @Test
    public void aPhoneWithADialerIsNoEmulatorThoughItsSerialReadsUnknown() throws Exception {
        launch();
        // An activity that answers ACTION_DIAL for tel: URIs in the default category makes a
        // dialer query resolve. The check then reports no emulator even though Build.SERIAL still
        // reads "unknown", so the dialer decides the answer and the serial does not.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        assertEquals("unknown", Build.SERIAL);
        LuaHelper.ExtFunc("{\"code\":4003}");
        assertFalse(message(4003).getJSONObject("data").getBoolean("emulator"));
    }

    @Test
    public void clipboardSetThenRead() throws Exception {
        launch();
        // Code 5003 writes its value to the system clipboard, and code 5002 reads it back,
        // replying with the text under the same code.
        LuaHelper.ExtFunc("{\"code\":5003,\"value\":\"gift-2024\"}");
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        assertEquals("gift-2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
        LuaHelper.ExtFunc("{\"code\":5002}");
        assertEquals("gift-2024", proxyMsg(5002));
    }

    @Test
    public void restartRelaunchesGame() throws Exception {
        launch();
        // Code 5001 finishes the activity, kills the process and queues a new start of the same
        // activity. The kill may come after ExtFunc returns, so the test polls with until() before
        // checking it.
        LuaHelper.ExtFunc("{\"code\":5001,\"value\":\"0\"}");
        assertTrue(activity.isFinishing());
        final int pid = android.os.Process.myPid();
        until(() -> ShadowProcess.wasKilled(pid));
        assertTrue(ShadowProcess.wasKilled(pid));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getComponentName(), next.getComponent());
    }

    @Test
    public void saveToGalleryCopiesImage() throws Exception {
        launch();
        // These bytes only have to arrive unchanged in the gallery stream; nothing decodes them.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        File png = write(new File(activity.getCacheDir(), "shot.png"), bytes);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first insert into the shadow resolver gets id 1, so the gallery row the bridge
        // creates is EXTERNAL_CONTENT_URI/1. A stream registered for that URI captures what the
        // bridge writes into the row.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        LuaHelper.ExtFunc(new JSONObject().put("code", 4002).put("value", png.getPath()).toString());
        // Only the first insert is checked: it must go to external images with a PNG MIME type,
        // and the captured stream must equal the source file's bytes.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(bytes, gallery.toByteArray());
    }
}
