package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;

/**
 * The SDK contract: activity lifecycle, listener registration, UI-thread posting and result
 * delivery. MelraRia is its one implementation.
 */
public interface IU7Sdk extends IActivityListener {

    void addActivityListener(IActivityListener activityListener);

    void addApplicationListener(IApplicationListener applicationListener);

    void runOnMainThread(Runnable runnable);

    void onResult(int code, String data);

    void onResultToken(String data);
}
