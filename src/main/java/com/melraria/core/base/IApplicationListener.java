package com.melraria.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle calls that MelraRia fans out to its listeners.
 */
public interface IApplicationListener {

    void applicationOnCreate();

    void applicationAttachBaseContext(Application application, Context base);

    void applicationOnConfigurationChanged(Configuration newConfig);

    void applicationOnTerminate();
}
