/*
 * Speech recognition and audio playback for the game. start posts its work to the main thread,
 * creates one SpeechRecognizer on first use and reuses it after that. The static SpeechListener
 * turns each final result or error into exactly one SDK_XFYUN_SPEECH result, and stop and cancel
 * act on that same recognizer. u7Init must set the activity before start is called. playWav does
 * not depend on the recognizer: each call builds its own MediaPlayer, which releases itself.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.util.MelraRiaLog;

import java.util.ArrayList;

/**
 * Speech recognition through the system SpeechRecognizer and audio playback through MediaPlayer.
 * The recognised text goes to the game as SDK_XFYUN_SPEECH (10); "" when nothing was recognised
 * or no recognition service exists.
 */
public class MelraRiaSpeech {
    private static final String sTag = "MelraRiaSpeech";
    private static MelraRiaSpeech _instance;

    private Activity activity;
    /**
     * Null until the first start, then created on the main thread and kept for all later calls.
     */
    private SpeechRecognizer recognizer;

    public static MelraRiaSpeech getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaSpeech();
        }
        return _instance;
    }

    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /**
     * text is shown as the recognition prompt.
     */
    public void start(final String text) {
        // The recognizer is created and started on the main thread, which SpeechRecognizer
        // requires.
        MelraRiaProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Even without a recognition service the game gets its usual reply, an empty
                // string, so it is not left waiting.
                if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
                    MelraRiaLog.i(sTag, "speech recognition is not available");
                    MelraRiaProxy.onResult(U7Code.SDK_XFYUN_SPEECH, "");
                    return;
                }
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
                    recognizer.setRecognitionListener(new SpeechListener());
                }
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // The free-form language model fits open dictation rather than short search
                // phrases.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);
                recognizer.startListening(intent);
            }
        });
    }

    /**
     * Does nothing before the first start. stop ends listening but still lets results arrive,
     * whereas cancel below discards them.
     */
    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * Streams the audio at url and releases the player when it ends.
     */
    public void playWav(String url) {
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // Playback starts only once asynchronous preparation has finished, because a
            // MediaPlayer cannot start before it is prepared.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each playWav call makes a new player that frees itself at the end, so
                    // overlapping calls play at the same time.
                    mp.release();
                }
            });
            // prepareAsync returns at once, so buffering a streamed URL does not block the caller.
            player.prepareAsync();
        } catch (Exception e) {
            MelraRiaLog.e(sTag, "playWav " + url + ": " + e.getMessage());
            // When setup fails, the completion callback will never fire, so the player is released
            // here instead.
            player.release();
        }
    }

    /**
     * Static, so it holds no reference to the outer instance; it reports results through the
     * static MelraRiaProxy.
     */
    private static class SpeechListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // The first entry is the recognizer's best candidate; a null or empty list gives "".
            String text = texts != null && !texts.isEmpty() ? texts.get(0) : "";
            MelraRiaProxy.onResult(U7Code.SDK_XFYUN_SPEECH, text);
        }

        @Override
        public void onError(int error) {
            MelraRiaLog.i(sTag, "speech error " + error);
            // Every error code, such as no match or a timeout, gives the game the same "" that an
            // empty result does.
            MelraRiaProxy.onResult(U7Code.SDK_XFYUN_SPEECH, "");
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
