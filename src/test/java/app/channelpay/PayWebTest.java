/*
 * Tests the web channel. Paying opens a picker built from Conf.payChannels, and picking a row
 * posts the web order. A dialog WebView then loads the pay page, whose JavaScript bridge reports
 * the result to the payment listener.
 */
package app.channelpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zendanix.overseas.sdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.pay.PayChannelInfo;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.login.ui.PaySelectDialog;
import mobi.zendanix.integrate.pay.interfaces.WebJSObject;
import smwl.util.ChannelEnv;
import stub.server.GameServer;

/** The web channel: the picker lists Conf.payChannels (Google Play 1, Credit Card 3, E-Wallet 4). */
public class PayWebTest extends PayCase {

    @Before
    public void webBuild() {
        // JUnit runs the superclass setup first, so login and the role are done before the channel
        // is switched. Each test's pay call then goes to the picker.
        ChannelEnv.channel = ChannelEnv.WEB;
    }

    @Test
    public void pickPostsTheOrderAndOpensItsPayPageWhichReportsSuccess() throws Exception {
        payAndPick("cp-w1", 3);
        until(() -> payPage() != null);
        JSONObject order = order("payment/web/get_order_id", "cp-w1");
        assertEquals(3, order.getInt("payway_id"));
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals(7, order.getInt("game_server_id"));
        assertEquals("0.99", order.getString("total_fee"));
        assertEquals("r9", order.getString("role_id"));
        WebView page = payPage();
        assertTrue(loadedUrl(page), loadedUrl(page).startsWith("https://pay.game-platform.example/payment/web/page?order_id="));
        // The bridge is fetched under the name the order callback registers. Its pay data must
        // echo the picked payway and an order id that appears in the loaded URL.
        WebJSObject js = (WebJSObject) shadowOf(page).getJavascriptInterface(OrderRequestCallback.JS_BRIDGE_NAME);
        JSONObject data = new JSONObject(js.getPPData());
        assertEquals(3, data.getInt("payway_id"));
        assertTrue(loadedUrl(page).contains(data.getString("order_id")));

        // Calling notify as the page would, with 1, 1 and "paid", makes the listener hear success
        // then deliver and closes the pay dialog.
        js.notify(1, 1, "paid");
        idle();
        assertEquals(Arrays.asList("success", "deliver"), heard);
        assertNull(payPage());
    }

    @Test
    public void closingThePickerOrThePayPageIsHeardAsCancel() throws Exception {
        pay("7", "cp-w2");
        // Backing out of the picker before picking a row counts as cancel. The list is cleared
        // afterwards so the second half checks the pay page's own back press on its own.
        page(PaySelectDialog.class).onBackPressed();
        idle();
        assertEquals(Collections.singletonList("cancel"), heard);

        heard.clear();
        payAndPick("cp-w3", 4);
        until(() -> payPage() != null);
        payDialog().onBackPressed();
        idle();
        assertEquals(Collections.singletonList("cancel"), heard);
    }

    @Test
    public void serverErrorIsHeardAsFailure() throws Exception {
        GameServer.failNext("payment/web/get_order_id", 3001, "busy");
        payAndPick("cp-w4", 3);
        until(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("failed:3001"), heard);
        assertNull(payPage());
    }

    @Test
    public void unmappedPayWayIdStartsNoOrderAndIsHeardAsFailure() throws Exception {
        PayChannelInfo other = new PayChannelInfo();
        other.channelId = 2;
        other.label = "Other";
        // The extra row makes the picker show four rows, which payAndPick checks against
        // Conf.payChannels. Picking id 2 sends no web order, and the listener hears failed:-1.
        Conf.payChannels.add(other);
        payAndPick("cp-w5", 2);
        Thread.sleep(300);
        idle();
        assertNull(order("payment/web/get_order_id", "cp-w5"));
        assertEquals(Collections.singletonList("failed:-1"), heard);
    }
}
