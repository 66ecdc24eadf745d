/*
 * Stand-in for the TikTok Business SDK's event tracking: not the real library. It records each
 * tracked event as one log line (tag "TikTokBusinessSdk": name and properties) instead of sending it.
 */
package com.tiktok;

import android.util.Log;

import org.json.JSONObject;

public class TikTokBusinessSdk {
    public static void trackEvent(String event, JSONObject props) {
        Log.i("TikTokBusinessSdk", event + " " + props);
    }
}
