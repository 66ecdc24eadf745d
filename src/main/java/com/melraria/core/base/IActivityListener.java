/*
 * Callbacks for Activity lifecycle, result, permission, state-saving, window and key events, one
 * method per event, none returning a value.
 */
package com.melraria.core.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Activity lifecycle calls that MelraRia fans out to its listeners.
 */
public interface IActivityListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    /**
     * Unlike Activity.onKeyDown, this returns nothing, so a listener cannot mark a key as handled.
     */
    void onKeyDown(int keyCode, KeyEvent event);
}
