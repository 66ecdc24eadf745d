/*
 * Forwards application lifecycle events to the MelraRia singleton, always after the
 * GameApplication superclass has handled each one, so the channel base class is set up before
 * MelraRia reacts.
 */
package com.mivetro.plugin;

import android.content.Context;
import android.content.res.Configuration;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

import mobi.zendanix.integrate.game.method.GameApplication;

public class MgnApplication extends GameApplication {
    private static final String tag = "U7SdkApplication";

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before MelraRia receives both this
        // application and base.
        MelraRiaLog.d(tag, "attachBaseContext");
        super.attachBaseContext(base);
        MelraRia.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        MelraRiaLog.d(tag, "onCreate");
        super.onCreate();

        // The MelraRia hook runs after super.onCreate, so the channel GameApplication has finished
        // its own setup first.
        MelraRia.getInstance().applicationOnCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelraRia.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MelraRia.getInstance().applicationOnTerminate();
    }
}
