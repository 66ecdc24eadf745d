/*
 * Checks the behaviour shared by every API call. A success reply is parsed into Results with its
 * msg, and a server error code and message reach onError with no results. A refused connection
 * maps to client code -20001 and a missing network to -20004. Service hosts are rewritten by
 * HostResolver, while the original name is kept for the Host header and the certificate check. The
 * HostResolver system property and Conf.examineFlag are changed by some tests and restored in
 * finally blocks, so later tests see the usual setup.
 */
package mobi.zendanix.integrate.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import app.https.HostResolver;
import mobi.zendanix.integrate.account.api.GetLoginTypesByDeviceApi;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.login.api.GuestRegisterApi;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.api.MgRegisterApi;
import stub.server.GameServer;

/** The rules BaseApi and the app.https helpers give every API call. */
public class HttpRulesTest extends HttpTestBase {

    @Test
    public void successReplyIsParsedIntoResults() throws Exception {
        // The guest registration comes first; the device's type list is then expected to contain
        // 2.
        ok(new GuestRegisterApi(), new GuestRegisterApi.Params());
        GetLoginTypesByDeviceApi.Results r = ok(new GetLoginTypesByDeviceApi(), new GetLoginTypesByDeviceApi.Params());
        assertTrue(r.isSuccess());
        assertEquals("success", r.msg);
        assertTrue(r.data.loginTypeList.contains(2));
    }

    @Test
    public void serverErrorCodeReachesOnError() throws Exception {
        String account = "err" + System.nanoTime();
        MgRegisterApi.Params reg = new MgRegisterApi.Params();
        reg.loginAccount = account;
        reg.password = "right";
        ok(new MgRegisterApi(), reg);
        MgLoginApi.Params login = new MgLoginApi.Params();
        login.loginAccount = account;
        login.password = "wrong";
        // A wrong password must come back as 1004 with its message and no parsed results.
        Reply reply = call(new MgLoginApi(), login);
        assertEquals(1004, reply.code);
        assertEquals("Incorrect password", reply.msg);
        assertNull(reply.results);

        // failNext overrides the next reply, so even the right password now yields 5003.
        GameServer.failNext("muser/login", 5003, "Server busy");
        login.password = "right";
        reply = call(new MgLoginApi(), login);
        assertEquals(5003, reply.code);
        assertEquals("Server busy", reply.msg);
    }

    @Test
    public void transportFailureAndNoNetworkAreClientErrors() throws Exception {
        String setting = System.getProperty(HostResolver.SETTING);
        // Binding port 0 and closing the socket gives a free port nothing listens on, so the
        // connect is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Points every "*.example" host at that port; the previous value was read first and is put
        // back in finally.
        System.setProperty(HostResolver.SETTING, "*.example=127.0.0.1:" + closed.getLocalPort());
        try {
            Reply reply = call(new GuestRegisterApi(), new GuestRegisterApi.Params());
            assertEquals(-20001, reply.code);
            assertTrue(reply.msg.contains("127.0.0.1"));
        } finally {
            System.setProperty(HostResolver.SETTING, setting);
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network marked inactive, the call must fail with -20004.
        shadowOf(cm).setDefaultNetworkActive(false);
        assertEquals(-20004, call(new GuestRegisterApi(), new GuestRegisterApi.Params()).code);
    }

    @Test
    public void serviceHostIsRewrittenAndKeptForHostHeaderAndCheck() throws Exception {
        String url = "https://pay.game-platform.example/payment/web/get_order_id?a=1";
        String port = System.getProperty(HostResolver.SETTING).replaceAll(".*:", "");
        assertEquals("https://127.0.0.1:" + port + "/payment/web/get_order_id?a=1",
                HostResolver.getInstance().resolveUrl(url, RuntimeEnvironment.getApplication()));
        assertEquals("pay.game-platform.example", HostResolver.getInstance().getOriginalHost(url));
        // A host that matches no rule is left as is, and getOriginalHost returns null for it.
        assertEquals("https://other.test/x", HostResolver.getInstance().resolveUrl("https://other.test/x", RuntimeEnvironment.getApplication()));
        assertNull(HostResolver.getInstance().getOriginalHost("https://other.test/x"));

        // The certificate names only the service hosts: the call goes through only because the
        // original host is sent as Host and checked against the certificate (examineFlag != 1).
        assertTrue(call(new GuestRegisterApi(), new GuestRegisterApi.Params()).results != null);
        Conf.examineFlag = 1;
        try {
            Reply reply = call(new GuestRegisterApi(), new GuestRegisterApi.Params());
            assertEquals(-20001, reply.code);
            assertFalse(reply.msg.isEmpty());
        } finally {
            // Reset in finally, so a failing assert leaves the flag at 0 for other tests.
            Conf.examineFlag = 0;
        }
    }
}
