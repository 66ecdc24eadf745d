package mobi.zendanix.integrate.game;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.melraria.BridgeCase;
import com.melraria.helper.LuaHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import mobi.zendanix.tj.SmTjSdk;
import smst.util.SdkLog;

/**
 * Launches the game as a fresh process for the ads and analytics tests: the SDK singletons and the
 * stand-ins' process state are cleared, and the analytics module's debug log is on, so every upload
 * it confirms is logged ("the event[key] data upload success.").
 */
public abstract class AdsCase extends BridgeCase {

    @Before
    public void freshAdsState() throws Exception {
        field(AdManager.class, "instance").set(null, null);
        field(AppLovinSdk.class, "instance").set(null, null);
        field(Adjust.class, "config").set(null, null);
        ((Map<?, ?>) field(MaxRewardedAd.class, "instances").get(null)).clear();
        SmTjSdk.sdkInfo = null;
        SdkLog.enabled = true;
    }

    protected static void extFunc(String json) {
        LuaHelper.ExtFunc(json);
        idle();
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The "result" of every ad message (code 23) the game received, in order. */
    protected List<Integer> adResults() throws Exception {
        List<Integer> list = new ArrayList<>();
        for (JSONObject m : messages()) {
            if (m.getInt("code") == 23) {
                list.add(m.getJSONObject("data").getInt("result"));
            }
        }
        return list;
    }

    /** Whether one message logged under the tag contains all the texts. */
    protected static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String text : texts) {
                all &= item.msg.contains(text);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the analytics module has confirmed the upload of an event with this key. */
    protected static boolean uploaded(final String key) throws Exception {
        until(() -> logged("ZendaNixTj", "the event[" + key + "] data upload success."));
        return logged("ZendaNixTj", "the event[" + key + "] data upload success.");
    }
}
