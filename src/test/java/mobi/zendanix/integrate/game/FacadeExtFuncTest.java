/*
 * Drives the game-facing LuaHelper.ExtFunc entry with JSON payloads keyed by "code" and checks
 * what the SDK does in response. Depending on the code, that is a started activity, a log line, a
 * reply message back to the game, a dialog outcome or a listener call. The tests lean on LoginCase
 * for the activity and for polling with idle/until. LoginCase also supplies page lookup and the
 * count/message view of replies sent to the game. The last test skips extFunc and posts straight
 * to the default EventBus.
 */
package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import login.LoginCase;
import mobi.zendanix.integrate.common.ui.MessageDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.method.GameMethod;
import smst.util.SdkLog;
import smwl.event.PostEvent;

/** The game's extFunc calls that GameMethod joins to the SDK, and the forum-share event. */
public class FacadeExtFuncTest extends LoginCase {

    /**
     * Calls idle() after the call, so the checks that follow see the work the call queued and not
     * the state before it.
     */
    private static void extFunc(String json) {
        LuaHelper.ExtFunc(json);
        idle();
    }

    @Test
    public void customerService4012OpensTheCustomerServicePage() {
        extFunc("{\"code\":4012}");
        // The default 0 in getIntExtra makes a missing "type" extra fail the check instead of
        // passing by accident.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("type", 0));
    }

    @Test
    public void event5999IsReportedToAnalytics() throws Exception {
        // Logging must be on before the call, because the check reads the lines the analytics
        // module writes under the "ZendaNixTj" tag.
        SdkLog.enabled = true;
        extFunc("{\"code\":5999,\"type\":\"3\",\"value\":\"level_up\"}");
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZendaNixTj")) {
            // A line counts only if it holds both the event key and the value; |= keeps the flag
            // set once any line matched.
            sent |= item.msg.contains("\"key\":\"event\"") && item.msg.contains("\"value\":\"level_up\"");
        }
        // Switched off before the assert, so a failing assertion does not leave logging on for
        // later tests.
        SdkLog.enabled = false;
        assertTrue(sent);
    }

    @Test
    public void tiktok18AndMeta25EventsAreLogged() {
        // The map string is read as alternating key#value pairs: "value#0.99#currency#USD" must
        // come out as "value":"0.99" and "currency":"USD".
        extFunc("{\"code\":18,\"type\":\"Purchase\",\"map\":\"value#0.99#currency#USD\"}");
        extFunc("{\"code\":25,\"level\":\"12\",\"version\":\"1.0.3\",\"evtName\":\"level_up\"}");
        // get(0) takes the first line under each tag, so the test expects no earlier line under
        // those tags.
        String tiktok = ShadowLog.getLogsForTag("TikTokBusinessSdk").get(0).msg;
        assertTrue(tiktok, tiktok.startsWith("Purchase ") && tiktok.contains("\"value\":\"0.99\"")
                && tiktok.contains("\"currency\":\"USD\""));
        String meta = ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg;
        assertTrue(meta, meta.startsWith("level_up ") && meta.contains("Level=12") && meta.contains("_appVersion=1.0.3"));
    }

    @Test
    public void goods17AnswersTheStoreProducts() throws Exception {
        extFunc("{\"code\":17}");
        // Waits until exactly one reply with code 17 has reached the game.
        until(() -> count(17) == 1);
        // The products come back as one string, four '#'-joined fields per product: id, price,
        // currency, and the price times 1,000,000 (0.99 gives 990000).
        assertEquals("gem_60#0.99#USD#990000#gem_300#4.99#USD#4990000#gem_980#14.99#USD#14990000",
                message(17).getJSONObject("data").getString("info"));
    }

    @Test
    public void exit12ConfirmFinishesTheGame() {
        extFunc("{\"code\":12}");
        // Only the confirm button ends the game, which turns isFinishing true.
        click(page(MessageDialog.class), R.id.tv_confirm_tips);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exit12ClosedWithoutConfirmIsCancel() {
        final List<String> heard = new ArrayList<>();
        // Records which callback fired, in order, so the test can tell onCancel from onExit.
        GameMethod.getInstance().setGameSDKExitListener(new GameSDKExitListener() {
            public void onExit(int code, String msg) { heard.add("exit"); }
            public void onCancel(int code, String msg) { heard.add("cancel"); }
        });
        extFunc("{\"code\":12}");
        click(page(MessageDialog.class), R.id.tv_cancel_tips);
        extFunc("{\"code\":12}");
        // Back press is the second way to close the dialog without confirming, and idle() lets the
        // dismissal run. Both paths must give onCancel, and neither may finish the activity.
        page(MessageDialog.class).onBackPressed();
        idle();
        assertEquals(java.util.Arrays.asList("cancel", "cancel"), heard);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void store40OpensTheAppsStorePage() {
        extFunc("{\"code\":40}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link is built from the activity's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void forumShareReachesTheGameActionListener() {
        final List<String> shared = new ArrayList<>();
        GameMethod.getInstance().setGameActionListener(new GameActionListener() {
            public void onForumShare(String exchangeCode) { shared.add(exchangeCode); }
        });
        // The assert follows with no idle, so the event must reach onForumShare, with its payload
        // unchanged, before post returns.
        EventBus.getDefault().post(new PostEvent("forum_share", "https://forum.example/s/1"));
        assertEquals(Collections.singletonList("https://forum.example/s/1"), shared);
    }
}
