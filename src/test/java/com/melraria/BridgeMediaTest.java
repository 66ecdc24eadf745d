/*
 * Exercises media helpers that answer the game asynchronously: speech recognition, audio playback,
 * camera capture and image download. Each test launches the activity and starts the helper call.
 * It then plays the outside party through Robolectric shadows, using recognizer results, media
 * info, an activity result or a local file URI. Finally it reads the reply the game got under that
 * helper's code.
 */
package com.melraria;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import com.melraria.helper.MelraRiaHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** speech, playAudio, takePhoto and downPhoto: results reach the game as codes 10, 15 and 16. */
public class BridgeMediaTest extends BridgeCase {

    @Test
    public void speechWithoutServiceRepliesEmpty() throws Exception {
        launch();
        // With no recognition service installed, the helper replies with an empty string under
        // code 10 and sets up no recognizer.
        MelraRiaHelper.getInstance().speech(1, "say it");
        assertEquals("", proxyMsg(10));
    }

    @Test
    public void speechResultReachesGame() throws Exception {
        launch();
        ComponentName service = new ComponentName("com.example.asr", "com.example.asr.Service");
        // A service carrying the RecognitionService interface filter makes recognition available,
        // so the helper creates a recognizer instead of replying empty.
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        MelraRiaHelper.getInstance().speech(1, "say it");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singleton("hello")));
        // The recognised text in the results list is what reaches the game under code 10.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("hello", proxyMsg(10));
    }

    @Test
    public void playAudioStartsPlayer() throws Exception {
        launch();
        String url = "https://127.0.0.1/voice.wav";
        // The media info gives this URL a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MediaPlayer[] created = new MediaPlayer[1];
        // The create listener captures the MediaPlayer the helper builds, so its state can be
        // checked afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        MelraRiaHelper.getInstance().playAudio(url);
        messages();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
    }

    @Test
    public void takePhotoSavesCameraPicture() throws Exception {
        launch();
        String path = new File(activity.getCacheDir(), "photo.png").getPath();
        MelraRiaHelper.getInstance().takePhoto(1, path);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries an 8 by 6 bitmap in the data extra, and the helper writes that
        // bitmap to the path it was given.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, data);
        // The reply under code 15 is the requested path, and the file written there must not be
        // empty.
        assertEquals(path, proxyMsg(15));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void downPhotoSavesFile() throws Exception {
        launch();
        byte[] bytes = {1, 2, 3, 4};
        File src = write(new File(activity.getFilesDir(), "remote.jpg"), bytes);
        // A file URI serves as the remote source, so the download needs no network.
        MelraRiaHelper.getInstance().downPhoto(src.toURI().toString());
        // The download completes after downPhoto returns, so the test polls until code 16 arrives.
        until(() -> proxyMsg(16) != null);
        File saved = new File(proxyMsg(16));
        // The saved copy keeps the source file name but is placed in the cache directory.
        assertEquals(new File(activity.getCacheDir(), "remote.jpg"), saved);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }
}
