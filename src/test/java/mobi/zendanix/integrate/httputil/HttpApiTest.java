/*
 * Sends one realistic chain of requests per API group through the real API classes to GameServer.
 * The groups are password reset and login, email binding, payment order and notify, push messages,
 * and hardware config and log. It checks the parsed Results and, where it matters, the request
 * body GameServer recorded. Steps within a test depend on each other: accounts are registered
 * first under names made unique with System.nanoTime(). Server-issued codes are read back with
 * GameServer.issuedCode to finish a reset or binding. ok() fails the test on any error reply;
 * call() is used where an error code is expected.
 */
package mobi.zendanix.integrate.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import mobi.zendanix.integrate.account.api.BindEmailApi;
import mobi.zendanix.integrate.account.api.BindInfoApi;
import mobi.zendanix.integrate.account.api.GoogleGetOrderIdApi;
import mobi.zendanix.integrate.account.api.GoogleNotifyApi;
import mobi.zendanix.integrate.login.api.GuestRegisterApi;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.api.MgRegisterApi;
import mobi.zendanix.integrate.login.api.ResetPwdApi;
import mobi.zendanix.integrate.login.api.SendGetBackPwdCodeApi;
import mobi.zendanix.integrate.login.api.VerificationCodeApi;
import mobi.zendanix.integrate.login.bean.LoginData;
import mobi.zendanix.integrate.push.api.MessageIsReadApi;
import mobi.zendanix.integrate.push.api.PushMsgListApi;
import mobi.zendanix.integrate.push.api.PushMsgReadApi;
import mobi.zendanix.integrate.sim.api.GetHardwareInfoApi;
import mobi.zendanix.integrate.sim.api.HardwareLogApi;
import stub.server.GameServer;

/** One request chain per API group through BaseApi, HttpsRequester and the stand-in. */
public class HttpApiTest extends HttpTestBase {

    /**
     * A fresh registration must report isReg "1"; a later login of an existing account reports
     * "0".
     */
    private static LoginData register(String account, String password) throws Exception {
        MgRegisterApi.Params p = new MgRegisterApi.Params();
        p.loginAccount = account;
        p.password = password;
        MgRegisterApi.Results r = ok(new MgRegisterApi(), p);
        assertEquals("1", r.data.isReg);
        return r.data;
    }

    @Test
    public void loginResetsForgottenPasswordAndLogsIn() throws Exception {
        // nanoTime keeps each run's account new, so registration does not collide with an account
        // GameServer already knows.
        String account = "mg" + System.nanoTime() + "@mail.example";
        register(account, "old-pass");

        SendGetBackPwdCodeApi.Params send = new SendGetBackPwdCodeApi.Params();
        send.loginAccount = account;
        ok(new SendGetBackPwdCodeApi(), send);
        ResetPwdApi.Params reset = new ResetPwdApi.Params();
        reset.loginAccount = account;
        // issuedCode returns what the preceding send call issued for this account, so the send
        // must come first.
        reset.code = GameServer.issuedCode(account);
        reset.pwd = "new-pass";
        reset.rpwd = "new-pass";
        ok(new ResetPwdApi(), reset);

        MgLoginApi.Params login = new MgLoginApi.Params();
        login.loginType = "1";
        login.loginAccount = account;
        login.password = "new-pass";
        MgLoginApi.Results r = ok(new MgLoginApi(), login);
        assertEquals(account, r.data.loginAccount);
        assertEquals("0", r.data.isReg);
        assertNotNull(r.data.sessionId);
        // the common fields were merged into the body next to the params
        JSONObject body = GameServer.lastRequest("muser/login");
        assertEquals("new-pass", body.getString("password"));
        assertFalse(body.getString("device_code").isEmpty());
    }

    @Test
    public void accountBindsEmailWithIssuedCode() throws Exception {
        GuestRegisterApi.Results guest = ok(new GuestRegisterApi(), new GuestRegisterApi.Params());
        String email = "bind" + System.nanoTime() + "@mail.example";
        VerificationCodeApi.Params ask = new VerificationCodeApi.Params();
        ask.loginAccount = email;
        ok(new VerificationCodeApi(), ask);

        BindEmailApi.Params bind = new BindEmailApi.Params();
        bind.loginAccount = guest.data.loginAccount;
        bind.sessionId = guest.data.sessionId;
        bind.email = email;
        bind.verify = GameServer.issuedCode(email);
        ok(new BindEmailApi(), bind);

        BindInfoApi.Params info = new BindInfoApi.Params();
        info.loginAccount = guest.data.loginAccount;
        info.sessionId = guest.data.sessionId;
        BindInfoApi.Results r = ok(new BindInfoApi(), info);
        assertEquals(email, r.data.email);
        assertTrue(r.data.emailBindReward);
    }

    @Test
    public void orderIsMadeAndNotified() throws Exception {
        String account = "pay" + System.nanoTime();
        register(account, "pw");
        GoogleGetOrderIdApi.Params p = new GoogleGetOrderIdApi.Params();
        p.loginAccount = account;
        p.productId = "gem_100";
        p.totalFee = "0.99";
        GoogleGetOrderIdApi orderApi = new GoogleGetOrderIdApi();
        // The extra "source=test" parameter is appended before the request; the order must still
        // succeed with it.
        orderApi.appendParams("source=test");
        GoogleGetOrderIdApi.Results order = ok(orderApi, p);
        assertEquals("gem_100", order.data.productId);
        assertNotNull(order.data.orderId);

        GoogleNotifyApi.Params n = new GoogleNotifyApi.Params();
        n.loginAccount = account;
        n.orderId = order.data.orderId;
        n.purchaseData = "{}";
        ok(new GoogleNotifyApi(), n);
        n.orderId = "unknown";
        // An unknown order id must give error 2001, so call() is used here, since ok() would fail
        // the test.
        assertEquals(2001, call(new GoogleNotifyApi(), n).code);
    }

    @Test
    public void pushMessagesAreListedAndRead() throws Exception {
        String account = "push" + System.nanoTime();
        register(account, "pw");
        PushMsgListApi.Params list = new PushMsgListApi.Params();
        list.loginAccount = account;
        list.page = "1";
        list.pageSize = "10";
        PushMsgListApi.Results r = ok(new PushMsgListApi(), list);
        // A new account gets 2 listed messages, the first not yet read ("0").
        assertEquals(2, r.data.items.size());
        assertEquals("0", r.data.items.get(0).read);

        PushMsgReadApi.Params read = new PushMsgReadApi.Params();
        read.loginAccount = account;
        ok(new PushMsgReadApi(), read);
        MessageIsReadApi.Params count = new MessageIsReadApi.Params();
        count.loginAccount = account;
        MessageIsReadApi.Results unread = ok(new MessageIsReadApi(), count);
        // After PushMsgReadApi, pushMsg drops to 0 while sptMsg stays at 2.
        assertEquals(0, unread.data.pushMsg);
        assertEquals(2, unread.data.sptMsg);
    }

    @Test
    public void hardwareConfigAndLog() throws Exception {
        GetHardwareInfoApi.Results config = ok(new GetHardwareInfoApi(), new GetHardwareInfoApi.Params());
        assertFalse(config.data.emulatorFlagList.isEmpty());
        GetHardwareInfoApi.Results again = ok(new GetHardwareInfoApi(), new GetHardwareInfoApi.Params());
        // the reporter skips an unchanged config by this text, so it depends on the content only
        assertEquals(config.data.toString(), again.data.toString());

        HardwareLogApi api = new HardwareLogApi();
        JSONObject basic = new JSONObject().put("device_custom", "key-1").put("root_env", -1);
        // setBasicJson supplies the device fields sent with the log; the reply echoes
        // device_custom back.
        api.setBasicJson(basic);
        HardwareLogApi.Results r = ok(api, new HardwareLogApi.Params());
        assertEquals("key-1", r.data.deviceCustom);
        assertTrue(String.valueOf(r.data.time).endsWith("000"));
        // the caller's basicJson is not changed by the request
        assertFalse(basic.has("device_code"));
    }
}
