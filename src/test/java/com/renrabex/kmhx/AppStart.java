package com.renrabex.kmhx;

import com.melraria.BridgeCase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): Robolectric creates MgnApplication and
 * launches this launcher activity as Android would, with the game-server stand-in running, then
 * prints each message the game receives. Its name keeps it out of the plain test run.
 */
public class AppStart extends BridgeCase {

    @Test
    public void start() throws Exception {
        launch();
        until(() -> message(1) != null || message(2) != null);
        for (JSONObject m : messages()) {
            System.out.println("game received: " + m);
        }
    }
}
