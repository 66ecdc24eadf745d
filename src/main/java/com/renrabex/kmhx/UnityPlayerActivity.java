/*
 * Launcher activity that hands startup to MelraRiaHelper and forwards its lifecycle, input,
 * activity-result and permission callbacks to the MelraRia singleton. Most of these call the
 * framework's own version first. onKeyDown lets the SDK see the key before the framework, and
 * onBackPressed never calls the framework. As the IUnityPlayer, it receives the SDK's messages for
 * the game and its quit request.
 */
package com.renrabex.kmhx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.melraria.core.MelraRia;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.helper.MelraRiaHelper;

/**
 * The game's launcher activity. The Unity engine is not part of this build: UnitySendMessage
 * stands in for it and logs each message the game receives (tag "UnityPlayer", one line each).
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is fully created before the SDK keeps it and
        // starts its modules.
        MelraRiaHelper.getInstance().u7Init(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MelraRia.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MelraRia.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelraRia.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelraRia.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MelraRia.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MelraRia.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MelraRia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started from this activity, such as the camera capture, arrive here
        // and are passed on to the SDK.
        MelraRia.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelraRia.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MelraRia.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first. Its return value is ignored, so the framework's default key
        // handling always runs as well.
        MelraRia.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The game handles the back key itself (it receives code 12), so the activity is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
        MelraRia.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelraRia.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void UnitySendMessage(String gameObject, String method, String message) {
        // Only the message is logged; gameObject and method are dropped.
        Log.i("UnityPlayer", message);
    }

    @Override
    public void GameQuit() {
        // Finishes this activity only.
        finish();
    }
}
