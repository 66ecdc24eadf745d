/*
 * Static helpers that forward to the MelraRia singleton, so plugin code can report results and
 * register listeners without holding a reference to it. onInitSuccess, onInitFail and
 * onSwitchLoginSuccess each attach a fixed U7Code value. They use the same UI-thread delivery as
 * onResult, so they also need u7Init and a listener set first.
 */
package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.data.MelraRiaParams;

/**
 * Static shortcuts onto the MelraRia singleton. Any call creates it if it does not exist yet.
 */
public class MelraRiaProxy {
    public static IU7Sdk melraRia() {
        return MelraRia.getInstance();
    }

    public static MelraRiaParams getSdkParams() {
        return MelraRia.getInstance().getSdkParams();
    }

    public static void onResult(int code, String data) {
        melraRia().onResult(code,data);
    }

    public static void onResultToken(String data) {
        melraRia().onResultToken(data);
    }

    /**
     * Example: onInitSuccess("{}") reaches the listener as onResult(1, "{}"), since
     * SDK_INIT_SUCCESS is 1.
     */
    public static void onInitSuccess(String data) {
        MelraRia.getInstance().onResult(U7Code.SDK_INIT_SUCCESS,data);
    }

    public static void onInitFail(String data) {
        MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL,data);
    }

    public static void onSwitchLoginSuccess(String data) {
        MelraRia.getInstance().onResult(U7Code.SDK_SWITCHLOGIN_SUC,data);
    }

    /**
     * Only works after MelraRia.u7Init has supplied an activity.
     */
    public static void runOnMainThread(Runnable runnable) {
        melraRia().runOnMainThread(runnable);
    }

    public static void addActivityListener(IActivityListener iActivityListener) {
        melraRia().addActivityListener(iActivityListener);
    }

    public static void addApplicationListener(IApplicationListener iApplicationListener) {
        melraRia().addApplicationListener(iApplicationListener);
    }


}
