/*
 * Routes the host activity's and application's lifecycle callbacks through one shared object. Each
 * callback walks a list of registered listeners in order and hands every listener the same
 * arguments. Results coming back from the plugins are posted to the UI thread and passed to the
 * one MelraRiaListener. u7Init must run first: it stores the activity that every UI-thread post
 * uses, and it starts PluginFactory and the four feature singletons. Listeners are added through
 * addActivityListener and addApplicationListener and stay for the life of the process, and
 * setSdkListener should be called before any result is posted.
 */
package com.melraria.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;

import java.util.ArrayList;
import java.util.List;


/**
 * Process-wide singleton. It fans activity and application lifecycle calls out to the registered
 * listeners, and it posts results to the single MelraRiaListener on the UI thread.
 */
public class MelraRia implements IU7Sdk, IApplicationListener {

    /**
     * Created on the first getInstance call and never replaced, so every caller in the process
     * shares one pair of listener lists and one activity.
     */
    private static MelraRia _instance;
    private MelraRiaListener melraRiaListener;

    /**
     * Both lists keep registration order and are only ever appended to; adding the same listener
     * twice makes it receive every callback twice, and nothing here removes a listener.
     */
    private List<IActivityListener> activityListeners = new ArrayList<>();
    private List<IApplicationListener>  applicationListeners = new ArrayList<>();

    /**
     * Null until u7Init runs; runOnMainThread, onResult, onResultToken and onBackPressed all go
     * through it.
     */
    private Activity activity;

    /**
     * Lazily creates the instance on first use; every MelraRiaProxy helper reaches the object
     * through here.
     */
    public static MelraRia getInstance(){
        if(_instance == null){
            _instance = new MelraRia();
        }
        return _instance;
    }

    public Activity getActivity(){
        return activity;
    }

    /**
     * PluginFactory's plugins get u7Init before the MelraRiaUserPay, MelraRiaSpeech, MelraRiaPhoto
     * and MelraRiaPush singletons. A second call replaces the stored activity, but PluginFactory
     * skips its own work after the first call because of its _u7Init flag.
     */
    public void u7Init(final Activity activity, final Bundle savedInstanceState) {
        this.activity = activity;
        PluginFactory.u7Init(activity, savedInstanceState);
        MelraRiaUserPay.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaSpeech.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPhoto.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPush.getInstance().u7Init(activity, savedInstanceState);

    }

    /**
     * Returns null until PluginFactory.initConfig has built the params from the config.
     */
    public MelraRiaParams getSdkParams() {
        return PluginFactory.getSdkParams();
    }

    @Override
    public void addActivityListener(IActivityListener activityListener) {
        this.activityListeners.add(activityListener);
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // Needs the activity stored by u7Init; while activity is still null this call throws
        // NullPointerException instead of running the runnable.
        this.activity.runOnUiThread(runnable);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onCreate(savedInstanceState);
            }
        });
    }

    @Override
    public void onPause() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onPause();
            }
        });
    }

    @Override
    public void onResume() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onResume();
            }
        });
    }

    @Override
    public void onRestart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onRestart();
            }
        });
    }

    @Override
    public void onBackPressed() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onBackPressed();
            }
        });

        // The exit call comes after all listeners have returned; runOnUiThread runs it at once
        // when already on the UI thread and posts it otherwise.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {MelraRiaUserPay.getInstance().onExitGame();}});

    }

    @Override
    public void onNewIntent(final Intent intent) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onNewIntent(intent);
            }
        });
    }

    @Override
    public void onStop() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onStop();
            }
        });
    }

    @Override
    public void onDestroy() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onDestroy();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onStart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onStart();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {

            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onConfigurationChanged(newConfig);
            }
        });
    }
    

    /**
     * Calls each listener in list order on the caller's thread. An exception from one listener
     * propagates, and the listeners after it are skipped. A listener that registers another
     * listener during the loop makes the for-each iterator throw ConcurrentModificationException.
     */
    private void callActivityListener(List<IActivityListener> list, CallRunn<IActivityListener> callRun){
        for (IActivityListener activityListener : list) {
            callRun.run(activityListener);
        }
    }


    /**
     * Same loop for application listeners; a listener registered after an application callback has
     * fired does not receive that callback.
     */
    private void callApplicationListener(List<IApplicationListener> list, CallRunn<IApplicationListener> callRun){
        for (IApplicationListener applicationListener : list) {
            callRun.run(applicationListener);
        }
    }

    /**
     * Wraps the CallRunn in a Runnable for runOnMainThread and hands it the singleton looked up
     * when the runnable runs; with a single instance this is the same object as this.
     */
    private void callMainThread(final CallRunn<IU7Sdk> callRunn){
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callRunn.run(MelraRia.getInstance());

            }});
    }

    public void onDataEvent(String code, String json){

    }

    /**
     * Holds a single listener, and a later call replaces the earlier one. Results already posted
     * but not yet run go to whichever listener is set when they run.
     */
    public void setSdkListener(MelraRiaListener sdkListener){
        this.melraRiaListener = sdkListener;
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onDetachedFromWindow();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onAttachedToWindow();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onWindowFocusChanged(hasFocus);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onSaveInstanceState(outState);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    @Override
    public void onResult(final int code, final String data) {
        // Delivery is asynchronous. melraRiaListener is read when the runnable runs on the UI thread,
        // so it must be set by then or the call fails there.
        callMainThread(new CallRunn<IU7Sdk>() {
            @Override
            public void run(IU7Sdk sdk) {
                MelraRia.this.melraRiaListener.onResult(code, data);
            }
        });
    }

    @Override
    public void onKeyDown(final int keyCode, final KeyEvent event) {
        // Unlike onBackPressed, the exit call here runs directly on the calling thread and before
        // any listener is called.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            MelraRiaUserPay.getInstance().onExitGame();
        }
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener activityListener) {
                activityListener.onKeyDown(keyCode,event);
            }
        });
    }


    @Override
    public void onResultToken(final String data) {
                // Same delivery as onResult: posted to the UI thread, and it needs melraRiaListener
                // set by the time it runs.
                callMainThread(new CallRunn<IU7Sdk>() {
                    @Override
                    public void run(IU7Sdk sdk) {
                        MelraRia.this.melraRiaListener.onResultToken(data);
                    }
                });
    }
    @Override
    public void applicationOnCreate() {
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {

            @Override
            public void run(IApplicationListener applicationListener) {
                applicationListener.applicationOnCreate();
            }
        });
    }
    @Override
    public void applicationAttachBaseContext(final Application application, final Context base) {
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {

            @Override
            public void run(IApplicationListener applicationListener) {
                applicationListener.applicationAttachBaseContext(application, base);
            }
        });
    }
    @Override
    public void applicationOnConfigurationChanged(final Configuration newConfig) {
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {

            @Override
            public void run(IApplicationListener applicationListener) {
                applicationListener.applicationOnConfigurationChanged(newConfig);
            }
        });
    }
    @Override
    public void applicationOnTerminate() {
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {

            @Override
            public void run(IApplicationListener applicationListener) {
                applicationListener.applicationOnTerminate();
            }
        });
    }

    @Override
    public void addApplicationListener(IApplicationListener applicationListener) {
        this.applicationListeners.add(applicationListener);
    }

    /**
     * One-method callback that applies a single call to each element of a listener list, or to the
     * singleton in callMainThread.
     */
    interface CallRunn<T>{
        void run(T t);
    }
}
