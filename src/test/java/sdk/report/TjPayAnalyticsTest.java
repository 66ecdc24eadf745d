/*
 * Checks that the analytics module sends a login event, from PayCase's guest login, and payment
 * events for a billing purchase and a web payment. It reads the "ZendaNixTj" log tag for two
 * things. One is a payload line starting with "jsonObject = " for the event key. The other is a
 * separate confirmation line once that event's upload succeeded. The billing switch is set back to
 * unpaid after each test.
 */
package sdk.report;

import com.android.billingclient.api.BillingSwitchForPayTests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.channelpay.PayCase;
import mobi.zendanix.integrate.pay.interfaces.WebJSObject;
import smst.util.SdkLog;
import smwl.util.ChannelEnv;
import stub.server.GameServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login (in PayCase's guest login) and a paid purchase reach the analytics server. */
public class TjPayAnalyticsTest extends PayCase {

    {
        // The instance initializer runs when JUnit constructs the test, before any @Before method,
        // so logging is on when PayCase starts the game.
        SdkLog.enabled = true;   // before the game starts: the module logs each confirmed upload
    }

    @After
    public void unpaid() {
        BillingSwitchForPayTests.setPaid(false);
    }

    @Test
    public void loginAndPaymentSendTheirEvents() throws Exception {
        assertNotNull(sent("login", "\"login_account\":\"guest_"));

        BillingSwitchForPayTests.setPaid(true);
        pay("7", "cp-tj1");
        until(() -> heard.size() == 2);
        String payment = sent("payment", "\"cp_order_id\":\"cp-tj1\"");
        assertNotNull(payment);
        assertTrue(payment, payment.contains("\"role_id\":\"r9\"") && payment.contains("\"money\":\"0.99\""));
        // The event must carry the order id the SDK sent to payment/google/notify. The trailing
        // comma in "payway":1, stops a longer number such as 12 from matching.
        String orderId = GameServer.lastRequest("payment/google/notify").getString("order_id");
        assertTrue(payment, payment.contains("\"payway\":1,") && payment.contains("\"order_id\":\"" + orderId + "\""));
    }

    @Test
    public void webPaymentEventCarriesItsOrderAndPayWay() throws Exception {
        // The WEB channel sends the purchase through the web pay page; picking way 4 must show up
        // as payway 4 in the event.
        ChannelEnv.channel = ChannelEnv.WEB;
        payAndPick("cp-tj2", 4);
        until(() -> payPage() != null);
        WebJSObject js = (WebJSObject) shadowOf(payPage()).getJavascriptInterface("PPJSObject");
        // The order id comes from the data the page's JS interface hands to the page; notify then
        // reports the payment as if the page did.
        String orderId = new JSONObject(js.getPPData()).getString("order_id");
        js.notify(1, 1, "paid");
        String payment = sent("payment", "\"cp_order_id\":\"cp-tj2\"");
        assertNotNull(payment);
        assertTrue(payment, payment.contains("\"payway\":4,") && payment.contains("\"order_id\":\"" + orderId + "\""));
    }

    /** The plain event with this key and text, once its upload is confirmed; null if never. */
    private static String sent(final String key, final String text) throws Exception {
        // Waits for both the payload line and the upload confirmation. If waiting ends without the
        // confirmation, the recheck returns null and the caller's assertNotNull fails.
        until(() -> find(key, text) != null && logged("the event[" + key + "] data upload success."));
        return logged("the event[" + key + "] data upload success.") ? find(key, text) : null;
    }

    private static String find(String key, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZendaNixTj")) {
            // The key is matched as the first field of the payload, so the text of another event
            // cannot satisfy the search.
            if (item.msg.startsWith("jsonObject = {\"key\":\"" + key + "\"") && item.msg.contains(text)) {
                return item.msg;
            }
        }
        return null;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZendaNixTj")) {
            // An exact match, so only the confirmation for this key counts, not a line that merely
            // contains it.
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
