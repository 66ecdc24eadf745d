/*
 * Drives the Google store payment path through the game's pay call. For unpaid, paid, server-error
 * and malformed-server-id cases, it checks the order body the server receives and the events the
 * payment listener records.
 */
package app.channelpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingSwitchForPayTests;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import stub.server.GameServer;

/** The Google store channel (the shipped setting "channel": "sm_google"). */
public class PayGoogleTest extends PayCase {

    @Test
    public void orderIsCreatedAndTheUnpaidPurchaseIsHeardAsCancel() throws Exception {
        // The paid switch is off from setup, so the order is still created but the purchase ends
        // unpaid and the listener hears only cancel.
        pay("7", "cp-g1");
        until(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("cancel"), heard);
        JSONObject order = order("payment/google/get_order_id", "cp-g1");
        assertNotNull(order);
        assertEquals(1, order.getInt("payway_id"));
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals("7", order.getString("game_server_id"));
        assertEquals("0.99", order.getString("total_fee"));
        assertEquals("r9", order.getString("role_id"));
        assertEquals("Hero", order.getString("role_name"));
        assertTrue(order.getString("login_account").startsWith("guest_"));
    }

    @Test
    public void paidPurchaseIsConfirmedByTheServerThenSucceedsAndDelivers() throws Exception {
        // With paid on, the purchase is confirmed through the notify call, and success is followed
        // by deliver, giving exactly two events.
        BillingSwitchForPayTests.setPaid(true);
        pay("7", "cp-g2");
        until(() -> heard.size() == 2);
        assertEquals(Arrays.asList("success", "deliver"), heard);
        JSONObject notify = GameServer.lastRequest("payment/google/notify");
        String orderId = notify.getString("order_id");
        assertTrue(notify.getString("channel_order_id").startsWith("GPA."));
        // The profile id inside the purchase data must equal the server order id, which ties the
        // store purchase to the order created before it.
        assertEquals(orderId, new JSONObject(notify.getString("purchase_data")).getString("obfuscatedProfileId"));
    }

    @Test
    public void serverErrorOnTheOrderIsHeardAsFailure() throws Exception {
        // failNext makes the next order call reply with code 3001, which reaches the listener
        // unchanged as failed:3001.
        GameServer.failNext("payment/google/get_order_id", 3001, "busy");
        pay("7", "cp-g3");
        until(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("failed:3001"), heard);
    }

    @Test
    public void malformedServerIdStartsNoPayment() throws Exception {
        try {
            pay("s7", "cp-g4");
        } catch (NumberFormatException expected) {
            // MgnSdk parses serverId as an integer
        }
        // The sleep and idle give background work time to run, so a null order and an empty event
        // list show that no request and no callback followed.
        Thread.sleep(300);
        idle();
        assertNull(order("payment/google/get_order_id", "cp-g4"));
        assertTrue(heard.isEmpty());
    }
}
