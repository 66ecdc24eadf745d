/*
 * Checks bridge rules that need little of Android. These are how the plugin named in the SDK
 * config is registered, how MelraRiaAdapter dispatches result codes to its hooks, and how
 * PayParams and UserParams read the game's JSON, including malformed input. Only the steps that
 * touch the plugin registry or the proxy call launch().
 */
package com.melraria;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.PluginFactory;
import com.melraria.core.base.MelraRiaAdapter;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.mivetro.plugin.MgnSdk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Plugin lookup by config, result routing and the parsing of the game's JSON. */
public class BridgeRulesTest extends BridgeCase {

    @Test
    public void pluginRegisteredFromConfigUnderLoginPay() {
        launch();
        // The config key is plugins_login_pay, but the plugin is registered under the key without
        // the plugins_ prefix, so a lookup by the full key returns null.
        assertTrue(PluginFactory.getPlugin("login_pay") instanceof MgnSdk);
        assertNull(PluginFactory.getPlugin("plugins_login_pay"));
    }

    @Test
    public void adapterRoutesEveryCodeToOnResult2() throws Exception {
        final List<String> hooks = new ArrayList<>();
        MelraRiaAdapter adapter = new MelraRiaAdapter() {
            @Override protected void onResult2(int c, String s) { hooks.add("result" + c); }
            @Override protected void onSdkInitSuccess(int c, String s) { hooks.add("init"); }
            @Override protected void onSdkInitFail(int c, String s) { hooks.add("fail"); }
            @Override protected void onSdkSwitchLoginSuccess(int c, String s) { hooks.add("switch"); }
        };
        // Code 1 runs the init-success hook, 2 the init-fail hook and 11 the switch-login hook,
        // each before onResult2. Every code, including 5002 with no hook of its own, still reaches
        // onResult2.
        adapter.onResult(1, "");
        adapter.onResult(2, "");
        adapter.onResult(11, "");
        adapter.onResult(5002, "");
        assertEquals("[init, result1, fail, result2, switch, result11, result5002]", hooks.toString());

        launch();
        // The proxy sends an init failure to the game as code 2, with the reason as its data.
        MelraRiaProxy.onInitFail("no network");
        assertEquals("no network", proxyMsg(2));
    }

    @Test
    public void payParamsParsed() {
        // serverId arrives as a JSON number and amount as a string, yet the getters return the
        // string "12" and the float 4.99, so both values are converted.
        PayParams p = PayParams.create("{\"serverId\":12,\"orderId\":\"o-1\",\"amount\":\"4.99\",\"currency\":\"USD\",\"waresid\":\"gem_60\"}");
        assertEquals("12", p.getServerId());
        assertEquals("o-1", p.getOrderId());
        assertEquals(4.99f, p.getAmount(), 0.0001f);
        assertEquals("USD", p.getCurrency());
        assertEquals("gem_60", p.getWaresid());
        // Text that is not JSON yields an empty order id rather than an exception.
        assertEquals("", PayParams.create("not json").getOrderId());
    }

    @Test
    public void userParamsParsed() {
        // Each field is read from the key of the same name; the joined string checks all eight in
        // order, with roleLevel read from a JSON number.
        UserParams u = UserParams.valueOf("{\"code\":3003,\"roleId\":\"r9\",\"roleName\":\"Ann\",\"serverId\":\"7\","
                + "\"serverName\":\"S7\",\"guild\":\"G\",\"vip\":\"3\",\"roleLevel\":42,\"ext\":\"x\"}");
        assertEquals(3003, u.code);
        assertEquals("r9|Ann|7|S7|G|3|42|x", u.roleId + "|" + u.roleName + "|" + u.serverId + "|" + u.serverName
                + "|" + u.guild + "|" + u.vip + "|" + u.roleLevel + "|" + u.ext);
        // Malformed input gives code 0, which no submit handler takes.
        assertEquals(0, UserParams.valueOf("{roleId:").code);
    }
}
