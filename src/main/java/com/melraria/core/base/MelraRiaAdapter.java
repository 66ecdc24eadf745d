package com.melraria.core.base;

import com.melraria.core.U7Code;

/**
 * Routes each result to its hook: init success (1), init fail (2) and switch-login success (11)
 * to their own hooks, and every code, these three included, to onResult2, so that a listener
 * filling only onResult2 still passes every result on to the game.
 */
public abstract class MelraRiaAdapter implements MelraRiaListener {

    @Override
    public void onResult(int code, String data) {
        if (code == U7Code.SDK_INIT_SUCCESS) {
            onSdkInitSuccess(code, data);
        } else if (code == U7Code.SDK_INIT_FAIL) {
            onSdkInitFail(code, data);
        } else if (code == U7Code.SDK_SWITCHLOGIN_SUC) {
            onSdkSwitchLoginSuccess(code, data);
        }
        onResult2(code, data);
    }

    @Override
    public void onResultToken(String token) {
    }

    protected void onResult2(int code, String data) {
    }

    protected void onSdkInitSuccess(int code, String data) {
    }

    protected void onSdkInitFail(int code, String data) {
    }

    protected void onSdkSwitchLoginSuccess(int code, String data) {
    }
}
