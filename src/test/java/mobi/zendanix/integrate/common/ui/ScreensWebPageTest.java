/*
 * Tests the customer-service web page and how it closes. openCustomerService sends the game's
 * call, checks that the started intent has type 4, and builds the WebPageActivity from it. The
 * page loads a chat url carrying the account, and it closes either when its JS bridge's close is
 * called or when a close_web_page event is posted on EventBus. With no account logged in or
 * stored, the page fetches the device's account and keeps it under crm/account.
 */
package mobi.zendanix.integrate.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import mobi.zendanix.integrate.view.GameWebView;
import smwl.account.LoginTypeHelper;
import smwl.event.ReceivedEvent;
import smwl.util.PrefStore;

/** The customer-service page (extFunc 4012) and the web page's JS bridge. */
public class ScreensWebPageTest extends ScreensCase {

    private WebPageActivity openCustomerService() {
        LuaHelper.ExtFunc("{\"code\":4012}");
        idle();
        // Robolectric records the intent instead of starting the page, so the activity is built
        // from it below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, started.getIntExtra("type", 0));
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        idle();
        return page;
    }

    private static ShadowWebView web(WebPageActivity page) {
        FrameLayout container = page.findViewById(R.id.layout_webview_container);
        // The web view is the container's first child; its shadow gives the loaded urls and the
        // registered JS interfaces.
        return shadowOf((GameWebView) container.getChildAt(0));
    }

    @Test
    public void customerServiceLoadsTheAccountsChatAndClosesFromThePage() throws Exception {
        WebPageActivity page = openCustomerService();
        assertEquals("Customer service", text(page.getWindow().getDecorView(), R.id.tv_title_base));
        String url = web(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://cdn.chat-portal.example/im/wap.html#/dialogue?login_account=" + account + "&"));

        ((GameWebView.JsBridge) web(page).getJavascriptInterface(GameWebView.JS_BRIDGE_NAME)).close();
        // The bridge's close is called as the page's script would call it, and pending work runs
        // before isFinishing is checked.
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAnAccountTheDevicesAccountIsFetchedAndKept() throws Exception {
        // Clearing both the login and the stored crm account leaves the page with no account, so
        // it must fetch one, and the wait expects that to be this test's account.
        LoginTypeHelper.getInstance().clearLoginInfo(activity);
        PrefStore.getInstance().putString(activity, "crm", "account", "");
        WebPageActivity page = openCustomerService();
        until(() -> web(page).getLastLoadedUrl().contains("login_account=" + account + "&"));
        assertEquals(account, PrefStore.getInstance().getString(activity, "crm", "account", ""));

        // Posting close_web_page on the default EventBus is the second way the page closes.
        EventBus.getDefault().post(new ReceivedEvent("close_web_page", null));
        idle();
        assertTrue(page.isFinishing());
    }
}
