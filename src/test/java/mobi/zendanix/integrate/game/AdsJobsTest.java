/*
 * Tests the ad and analytics paths that the game reaches through extFunc codes and GameMethod. The
 * ads load over about a second, so the tests advance the main looper before expecting the scenes
 * to be ready. The result of each ad message the game receives is read back in order with
 * adResults. Failure messages are caught by swapping a scene's listener by reflection, and the
 * analytics, Adjust and revenue events are checked in the log.
 */
package mobi.zendanix.integrate.game;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.game.method.GameMethod;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsJobsTest extends AdsCase {

    @Test
    public void rewardedAdIsLoadedShownRewardedAndClosed() throws Exception {
        launch();
        // Loading takes the network a second: showing before that does nothing.
        extFunc("{\"code\":22,\"sceneId\":\"1001\"}");
        // A show before the load sends nothing to the game, so no result is listed.
        assertEquals(Collections.emptyList(), adResults());

        advance(1000);
        assertEquals(Arrays.asList(1, 1), adResults());   // both scenes loaded

        extFunc("{\"code\":21,\"sceneId\":\"1001\"}");
        extFunc("{\"code\":22,\"sceneId\":\"1001\"}");
        // The two calls add results 2, 3 and 4 after the two loads.
        assertEquals(Arrays.asList(1, 1, 2, 3, 4), adResults());
        // The reward is read as the second-to-last message the game received.
        JSONObject reward = messages().get(messages().size() - 2);
        // The reward carries a 32-character code.
        assertEquals(32, reward.getJSONObject("data").getString("code").length());
        // The revenue of the shown ad is reported to the analytics module.
        assertTrue(logged("ZendaNixTj", "{\"key\":\"ad\"", "\"type\":7,", "\\\"revenue\\\":0.01"));
    }

    @Test
    public void adFailureReachesTheGameAsMinusOne() throws Exception {
        launch();
        advance(1000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the reload that follows the close fails.
        shadowOf(cm).setActiveNetworkInfo(null);

        extFunc("{\"code\":22,\"sceneId\":\"1002\"}");
        advance(1000);   // the reload after the close fails: no network
        // The failed reload adds -1 after the show's 2, 3 and 4.
        assertEquals(Arrays.asList(1, 1, 2, 3, 4, -1), adResults());
    }

    @Test
    public void adFailuresCarryTheirMessages() throws Exception {
        launch();
        final List<String> failures = new ArrayList<>();
        // Scene 1002's AdItem is taken from AdManager's private adItems map and given a listener
        // that records each failure's code and text.
        Object item = ((Map<?, ?>) field(AdManager.class, "adItems").get(AdManager.getInstance())).get("1002");
        field(AdItem.class, "adListener").set(item, new GameSDKAdListener() {
            public void onAdLoad() {}
            public void onAdShow() {}
            public void onAdReward(String code) {}
            public void onAdClose() {}
            public void onAdFailed(int code, String msg) {
                failures.add(code + " " + msg);
            }
        });
        // No time has been advanced, so the first show fails with -100 and the second, right after
        // it, falls within the 3 s spacing and fails with -101.
        GameMethod.getInstance().showAd("1002");   // still loading
        GameMethod.getInstance().showAd("1002");   // within 3 s of the last attempt
        assertEquals(Arrays.asList("-100 The ad is not ready yet, please try again later.",
                "-101 Please wait a moment before watching another ad."), failures);
    }

    @Test
    public void releasedAdsAreNoLongerReady() throws Exception {
        launch();
        advance(1000);
        assertTrue(GameMethod.getInstance().isAdReady("1001"));
        GameMethod.getInstance().onDestroy(activity);   // as after the exit confirm
        // After onDestroy a scene that was loaded no longer reports ready.
        assertFalse(GameMethod.getInstance().isAdReady("1001"));
    }

    @Test
    public void firebaseEventIsLoggedWithItsRevenue() throws Exception {
        launch();
        // The revenue is sent as the string "0.25" and must appear in the log as revenue=0.25.
        extFunc("{\"code\":19,\"type\":\"ad_revenue\",\"revenue\":\"0.25\"}");
        assertTrue(logged("ZendaNixDiag", "firebase event [ad_revenue]", "revenue=0.25", "upload ok."));
    }

    @Test
    public void adjustEventIsTracked() throws Exception {
        launch();
        // The map value "level#3" turns into the callback parameter level=3 on the tracked event.
        extFunc("{\"code\":20,\"type\":\"evt001\",\"map\":\"level#3\"}");
        assertTrue(logged("Adjust", "Attribution changed: tt:organic net:Organic"));
        assertTrue(logged("Adjust", "Event tracked: token=evt001, callbackParameters={level=3}"));
    }
}
