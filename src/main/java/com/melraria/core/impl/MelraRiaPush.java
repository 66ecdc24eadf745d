package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.util.MelraRiaLog;

/**
 * Push slot of the bridge. The channel SDK registers for push itself (FirebaseUtil.initFcm), and
 * no code sends or handles the push codes (U7Code 9000-9005), so there is nothing to start here.
 */
public class MelraRiaPush {
    private static MelraRiaPush _instance;

    public static MelraRiaPush getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaPush();
        }
        return _instance;
    }

    public void u7Init(Activity activity, Bundle savedInstanceState) {
        MelraRiaLog.i("MelraRiaPush", "u7Init");
    }
}
