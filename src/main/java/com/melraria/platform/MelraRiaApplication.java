package com.melraria.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

/**
 * Forwards each Application lifecycle call to MelraRia. These hooks run only when this class, or a
 * subclass, is the manifest's application class.
 */
public class MelraRiaApplication extends Application {
    private static final String tag = "U7SdkApplication";

    @Override
    protected void attachBaseContext(Context base) {
        MelraRiaLog.d(tag, "attachBaseContext");
        // super runs first, so the base context is attached before MelraRia receives it.
        super.attachBaseContext(base);
        MelraRia.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        MelraRiaLog.d(tag, "onCreate");
        super.onCreate();
        MelraRia.getInstance().applicationOnCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelraRiaLog.d(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        MelraRia.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        MelraRiaLog.d(tag, "onTerminate");
        // Android never calls onTerminate on production devices, only in emulated processes.
        super.onTerminate();
        MelraRia.getInstance().applicationOnTerminate();
    }
}
