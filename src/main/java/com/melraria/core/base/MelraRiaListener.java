package com.melraria.core.base;

/**
 * Receives the SDK results that MelraRia posts on the UI thread.
 */
public interface MelraRiaListener {

    void onResult(int code, String data);

    void onResultToken(String token);
}
