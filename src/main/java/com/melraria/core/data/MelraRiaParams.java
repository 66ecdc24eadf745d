package com.melraria.core.data;

import org.json.JSONObject;

/**
 * The loaded SDK params, read by the game as a JSON object string through getSdkConfig.
 */
public class MelraRiaParams {
    private final JSONObject params;

    public MelraRiaParams(JSONObject params) {
        this.params = params;
    }

    public String getSdkParamJson() {
        return params.toString();
    }
}
