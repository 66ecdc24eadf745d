/*
 * Stand-in for the game's servers (account/passport, pay, api/push, emulator check, network check and
 * analytics hosts under *.example): not the real servers. It serves HTTPS on 127.0.0.1 on a free port
 * with a certificate made for the run, keeps accounts, sessions, codes, orders and messages in memory
 * and answers every path the SDK's API classes call with {code, msg, data} replies computed from the
 * request (code 1 = success).
 *
 * start() also makes the run talk to it: it sets the HostResolver setting (system property
 * "zendanix.resolve" = "*.example=127.0.0.1:<port>"), trusts its certificate (default SSLContext, the
 * HttpsURLConnection default factory and a default hostname verifier that checks the certificate's
 * names as Android's does) and lets HttpsRequester set the Host header on the JDK's
 * HttpURLConnection (sun.net.http.allowRestrictedHeaders, as Android allows it).
 */
package stub.server;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {
    /** Names in the certificate: the service hosts of the SDK. 127.0.0.1 is deliberately not one. */
    private static final String SAN = "dns:*.login-service.example,dns:*.game-platform.example,"
            + "dns:*.service.example,dns:*.vendor.example,dns:*.sdk-host.example,dns:*.chat-portal.example,"
            + "dns:tj.example";
    private static final String PASS = "changeit";

    private static HttpsServer server;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, JSONObject> lastRequests = new HashMap<>();
    private static final Map<String, String[]> failures = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> sessions = new HashMap<>();
    private static final Map<String, List<Account>> devices = new HashMap<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static int nextId = 1000;

    private static class Account {
        String account, password, sessionId, token, loginId, email, leadCode, pushToken, payAge;
        int loginType;
        boolean deleteApplied;
        final Map<String, String> binds = new LinkedHashMap<>();
        final List<JSONObject> notices = new ArrayList<>();   // game_center/opt_msg
        final List<JSONObject> pushes = new ArrayList<>();    // game_center/push_msg
        final List<JSONObject> popups = new ArrayList<>();    // game_center/sys_msg
        boolean giftRead;
    }

    /** Thrown by handlers: the request gets {code, msg}. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the stand-in once per JVM (class loader) and points the SDK's hosts at it. */
    public static synchronized void start() {
        connectDevice();
        if (server != null) {
            return;
        }
        try {
            File ks = File.createTempFile("gameserver", ".p12");
            ks.delete();
            ks.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=game-platform.example", "-ext", "SAN=" + SAN, "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS)
                    .redirectErrorStream(true).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool: " + new String(out, StandardCharsets.UTF_8));
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keyStore.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASS.toCharArray());
            SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
            serverContext.init(kmf.getKeyManagers(), null, null);

            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();

            // The run trusts only this certificate.
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("gameserver", keyStore.getCertificate("server"));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
            clientContext.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(clientContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new CertificateNameVerifier());
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            System.setProperty("zendanix.resolve", "*.example=127.0.0.1:" + server.getAddress().getPort());
        } catch (Exception e) {
            throw new IllegalStateException("GameServer could not start", e);
        }
    }

    /**
     * The device the run emulates has a network without internet access (Robolectric's default), so
     * every API call would stop at the SDK's connectivity check: give its active network internet
     * access. The emulated state is reset between tests, hence on every start().
     */
    private static void connectDevice() {
        Application app = ActivityThread.currentApplication();
        ConnectivityManager cm = app == null ? null : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null || cm.getActiveNetwork() == null ? null
                : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null) {
            caps.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
    }

    /** The last body received on a path like "muser/login" (null if none). */
    public static synchronized JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** The last email/reset code issued to an account or email. */
    public static synchronized String issuedCode(String account) {
        return codes.get(account);
    }

    /** The next request on path gets the error reply {code, msg}. */
    public static synchronized void failNext(String path, int code, String msg) {
        failures.put(path, new String[]{String.valueOf(code), msg});
    }

    private static void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String reply;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            if (host == null || !host.toLowerCase(Locale.ROOT).endsWith(".example")) {
                // A name-based server: a request without a service host in Host is not for it.
                status = 421;
                reply = "misdirected request: Host=" + host;
            } else {
                JSONObject body;
                try {
                    body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException e) {
                    body = new JSONObject().put("body", text);   // analytics uploads are not JSON
                }
                reply = answer(path, body);
                if (reply == null) {
                    status = 404;
                    reply = "no such path: " + path;
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    /** The reply text for a path, or null for an unknown path. */
    private static synchronized String answer(String path, JSONObject body) throws JSONException {
        lastRequests.put(path, body);
        JSONObject reply = new JSONObject();
        String[] failure = failures.remove(path);
        if (failure != null) {
            return reply.put("code", Integer.parseInt(failure[0])).put("msg", failure[1]).toString();
        }
        try {
            Object data = handle(path, body);
            if (data == NO_PATH) {
                return null;
            }
            reply.put("code", 1).put("msg", "success");
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Fail f) {
            reply.put("code", f.code).put("msg", f.getMessage());
        }
        return reply.toString();
    }

    private static final Object NO_PATH = new Object();

    private static Object handle(String path, JSONObject b) throws Fail, JSONException {
        String device = b.optString("device_code");
        Account a;
        if (path.startsWith("payment/")) {
            return payment(path.substring("payment/".length()), b);
        }
        switch (path) {
            // ---- login (accounts.login-service) ----
            case "muser/guest_register": {
                String id = "guest_" + require(b, "device_code");
                a = accounts.get(id);
                boolean isNew = a == null;
                if (isNew) {
                    a = create(id, null, 2);
                }
                return login(a, device, isNew);
            }
            case "muser/register": {
                String id = require(b, "login_account");
                if (accounts.containsKey(id)) {
                    throw new Fail(1002, "The account already exists");
                }
                a = create(id, require(b, "password"), 1);
                return login(a, device, true);
            }
            case "muser/login": {
                a = accounts.get(require(b, "login_account"));
                if (a == null) {
                    throw new Fail(1003, "The account does not exist");
                }
                if (a.password == null || !a.password.equals(b.optString("password"))) {
                    throw new Fail(1004, "Incorrect password");
                }
                return login(a, device, false);
            }
            case "muser/session_login":
                return login(session(b), device, false);
            case "muser/other_login":
            case "rh/verify": {
                String id = require(b, "channel_label") + "_" + require(b, "open_id");
                require(b, "token");
                a = accounts.get(id);
                boolean isNew = a == null;
                if (isNew) {
                    a = create(id, null, 3);
                }
                return login(a, device, isNew);
            }
            case "muser/email_login": {
                String email = require(b, "email");
                checkCode(email, b.optString("email_code"), true);
                a = accounts.get(email);
                boolean isNew = a == null;
                if (isNew) {
                    a = create(email, null, 4);
                    a.email = email;
                }
                return login(a, device, isNew);
            }
            case "api/email_token_verify": {
                // Without a code it issues one to the address, with a code it checks it.
                String id = require(b, "login_account");
                if (b.optString("code").isEmpty()) {
                    issue(id);
                } else {
                    checkCode(id, b.optString("code"), false);
                }
                return new JSONObject();
            }
            case "api/email_reset_pwd_send":
                issue(existing(require(b, "login_account")).account);
                return new JSONObject();
            case "api/email_pwd_reset": {
                a = existing(require(b, "login_account"));
                checkCode(a.account, b.optString("code"), false);
                setPassword(a, require(b, "pwd"), b.optString("rpwd"));
                codes.remove(a.account);
                return new JSONObject();
            }
            // ---- account (passport.*) ----
            case "muser/account_binding": {
                a = session(b);
                String bindAccount = require(b, "bind_account");
                a.binds.put(String.valueOf(b.optInt("bind_type")), bindAccount);
                if (!b.optString("password").isEmpty()) {
                    // A guest bound to a platform account can log in with it from now on.
                    a.password = b.optString("password");
                    accounts.put(bindAccount, a);
                }
                return loginData(a, false);
            }
            case "api/bind_email_verify": {
                a = session(b);
                String email = require(b, "email");
                checkCode(email, b.optString("verify"), true);
                a.email = email;
                return loginData(a, false);
            }
            case "api/email_verify": {
                a = session(b);
                checkCode(require(b, "email"), b.optString("email_code"), true);
                a.email = b.optString("email");
                return loginData(a, false);
            }
            case "muser/bind_user_info": {
                a = session(b);
                JSONObject info = new JSONObject();
                for (Map.Entry<String, String> e : a.binds.entrySet()) {
                    info.put("BIND_" + e.getKey() + "_ACCOUNT", e.getValue());
                }
                if (a.account.startsWith("google_")) {
                    info.put("GOOGLE_ACCOUNT", a.account).put("GOOGLE_NAME", a.account);
                }
                info.put("EMAIL", a.email == null ? "" : a.email);
                info.put("EMAIL_BIND_REWARD", a.email != null);
                info.put("MG_BIND_REWARD", a.password != null);
                return info;
            }
            case "muser/delete_apply":
                a = session(b);
                a.deleteApplied = true;
                return loginData(a, false);
            case "muser/delete_verify":
                a = session(b);
                if (!b.optString("password").isEmpty()) {
                    if (!b.optString("password").equals(a.password)) {
                        throw new Fail(1004, "Incorrect password");
                    }
                } else if (a.email != null) {
                    checkCode(a.email, b.optString("email_code"), true);
                }
                return new JSONObject();
            case "muser/user_game_role_list":
                session(b);
                return new JSONArray();   // the game reports no roles to this server
            case "muser/get_core_user_by_device": {
                List<Account> list = devices.get(device);
                return new JSONObject().put("core_user", list == null ? "" : list.get(list.size() - 1).account);
            }
            case "api/own_lead_code":
                a = session(b);
                if (a.leadCode == null) {
                    a.leadCode = Long.toString(Math.abs(RANDOM.nextLong()), 36).toUpperCase(Locale.ROOT);
                }
                return new JSONObject().put("leadcode", a.leadCode);
            case "muser/get_login_types_by_device": {
                JSONArray types = new JSONArray();
                List<Account> list = devices.get(device);
                for (Account one : list == null ? new ArrayList<Account>() : list) {
                    boolean seen = false;
                    for (int i = 0; i < types.length(); i++) {
                        seen |= types.getInt(i) == one.loginType;
                    }
                    if (!seen) {
                        types.put(one.loginType);
                    }
                }
                return new JSONObject().put("login_type_list", types);
            }
            case "muser/change_password":
                setPassword(existing(require(b, "login_account")), require(b, "password"), b.optString("repassword"));
                return new JSONObject();
            case "muser/save_pay_age_flag":
                session(b).payAge = b.optString("pay_age_flag");
                return null;
            case "muser/active":
                return null;   // the activation is kept as the last request on the path
            case "muser/change_msg_token":
                a = session(b);
                a.pushToken = b.optInt("state") == 2 ? null : b.optString("token");
                return new JSONObject();
            // ---- api (push messages, customer service, emulator check, network check) ----
            case "game_center/customer_msg_unread_num":
                existing(require(b, "login_account"));
                return new JSONObject().put("num", 0);   // nobody writes customer-service messages here
            case "game_center/opt_msg":
                return new JSONObject().put("items", new JSONArray(existing(require(b, "login_account")).notices));
            case "game_center/push_msg": {
                a = existing(require(b, "login_account"));
                int size = Math.max(1, parseInt(b.optString("page_size"), 10));
                int from = (Math.max(1, parseInt(b.optString("page"), 1)) - 1) * size;
                String event = b.optString("event_type");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : a.pushes) {
                    // the message centre filters by msg_type: "0" all, "2" game promotion, "3" other
                    if (event.isEmpty() || "0".equals(event) || event.equals(item.optString("event_type"))
                            || event.equals(item.optString("msg_type"))) {
                        list.add(item);
                    }
                }
                JSONArray items = new JSONArray();
                for (int i = from; i < Math.min(list.size(), from + size); i++) {
                    items.put(list.get(i));
                }
                return new JSONObject().put("items", items);
            }
            case "game_center/read":
                a = existing(require(b, "login_account"));
                markRead(a.notices, require(b, "msg_id"));
                return new JSONObject();
            case "game_center/push_msg_read":
                a = existing(require(b, "login_account"));
                markRead(a.pushes, null);
                return new JSONObject();
            case "gift/read":
                existing(require(b, "login_account")).giftRead = true;
                return new JSONObject();
            case "game_center/push_msg_delete": {
                a = existing(require(b, "login_account"));
                String id = b.optString("id");
                String event = b.optString("event_type");
                if (id.isEmpty()) {   // every push message of the filter ("" or "0" all)
                    for (int i = a.pushes.size() - 1; i >= 0; i--) {
                        if (event.isEmpty() || "0".equals(event) || event.equals(a.pushes.get(i).optString("msg_type"))) {
                            a.pushes.remove(i);
                        }
                    }
                } else if (!remove(a.pushes, id) && !remove(a.notices, id)) {
                    throw new Fail(3001, "The message does not exist");
                }
                return unread(a);
            }
            case "game_center/msg_is_read":
                return unread(existing(require(b, "login_account")));
            case "game_center/popup_setting": {
                a = existing(require(b, "login_account"));
                String id = require(b, "msg_id");
                for (JSONObject item : a.popups) {
                    if (id.equals(item.optString("id"))) {
                        item.put("readShow", b.optInt("status") == 1 ? 0 : 1);
                    }
                }
                return popups(a);
            }
            case "game_center/sys_msg":
                return popups(existing(require(b, "login_account")));
            case "sim/hardware_config":
                return new JSONObject()
                        .put("emulator_flag_list", new JSONArray().put("/system/bin/nox-prop").put("/system/lib/libldutils.so"))
                        .put("emulator_app_list", new JSONArray().put(new JSONObject()
                                .put("app_name", "Emulator Helper").put("package_name", "com.example.emulator.helper")))
                        .put("emulator_sign_list", new JSONArray());
            case "sim/hardware_log": {
                // The verdict is in the last digits of time: 100 emulator, 200 modified system, 000 normal.
                boolean emulator = nonEmpty(b.opt("emulator_flag")) || nonEmpty(b.opt("emulator_sign"))
                        || nonEmpty(b.opt("emulator_app_info"));
                boolean modified = b.optInt("root_env") == 1 || b.optInt("hook_env") == 1 || b.optInt("frida_env") == 1;
                long time = System.currentTimeMillis() / 1000 * 1000 + (emulator ? 100 : modified ? 200 : 0);
                return new JSONObject().put("time", time).put("device_custom", b.optString("device_custom"));
            }
            case "Detect/config":
                return new JSONObject()
                        .put("sdk_domain", new JSONArray().put("accounts.login-service.example")
                                .put("passport.game-platform.example").put("pay.game-platform.example")
                                .put("api.sdk-host.example"))
                        .put("game_server_domain", new JSONArray());
            case "Detect/report":
            case "hw_sdk":
            case "hw_sdk_test":
                return null;   // recorded as the last request on the path
            default:
                return NO_PATH;
        }
    }

    /** payment/<store>/get_order_id makes an order, payment/<store>/notify marks it paid. */
    private static Object payment(String rest, JSONObject b) throws Fail, JSONException {
        String account = require(b, "login_account");
        existing(account);
        if (rest.endsWith("/get_order_id")) {
            String orderId = "ZN" + System.currentTimeMillis() + (nextId++);
            JSONObject order = new JSONObject().put("order_id", orderId).put("login_account", account)
                    .put("product_id", b.optString("product_id")).put("total_fee", b.optString("total_fee"))
                    .put("cp_order_id", b.optString("cp_order_id")).put("payway_id", b.optInt("payway_id"))
                    .put("status", "unpaid");
            orders.put(orderId, order);
            JSONObject data = new JSONObject().put("order_id", orderId).put("product_id", b.optString("product_id"))
                    .put("total_fee", b.optString("total_fee"));
            if (rest.startsWith("web/")) {
                data.put("pay_url", "https://pay.game-platform.example/payment/web/page?order_id=" + orderId);
            }
            return data;
        }
        if (rest.endsWith("/notify")) {
            JSONObject order = orders.get(require(b, "order_id"));
            if (order == null || !account.equals(order.optString("login_account"))) {
                throw new Fail(2001, "The order does not exist");
            }
            order.put("status", "paid").put("channel_order_id", b.optString("channel_order_id"));
            return new JSONObject().put("order_id", order.getString("order_id")).put("status", "paid");
        }
        return NO_PATH;
    }

    private static Account create(String id, String password, int loginType) throws JSONException {
        Account a = new Account();
        a.account = id;
        a.password = password;
        a.loginType = loginType;
        a.loginId = String.valueOf(nextId++);
        accounts.put(id, a);
        long now = System.currentTimeMillis() / 1000;
        a.notices.add(message(a, "notice", "Welcome", "Thanks for playing. Have fun!"));
        a.notices.add(message(a, "news", "Server maintenance", "Maintenance tonight from 02:00 to 04:00."));
        a.pushes.add(message(a, "gift", "Gift pack", "A welcome gift has been sent to your mailbox.").put("event_type", "reg").put("msg_type", "2"));
        a.pushes.add(message(a, "push", "Daily reward", "Your daily reward is ready.").put("event_type", "login").put("msg_type", "3"));
        JSONObject popup = message(a, "bulletin", "Event", "The new event starts today.");
        popup.put("showBtn", 1).put("readShow", 1).put("valid_period", 7).put("end_date", String.valueOf(now + 7 * 86400));
        a.popups.add(popup);
        return a;
    }

    private static JSONObject message(Account a, String type, String title, String content) throws JSONException {
        String id = String.valueOf(nextId++);
        return new JSONObject().put("id", id).put("uuid", UUID.randomUUID().toString()).put("type", type)
                .put("title", title).put("content", content).put("read", "0").put("state", "1")
                .put("url", "https://api.sdk-host.example/game_center/page?id=" + id)
                .put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** A new session for the account; the reply data is its LoginData. */
    private static JSONObject login(Account a, String device, boolean isNew) throws JSONException {
        sessions.remove(a.sessionId);
        a.sessionId = UUID.randomUUID().toString().replace("-", "");
        a.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(a.sessionId, a);
        if (!device.isEmpty()) {
            List<Account> list = devices.get(device);
            if (list == null) {
                devices.put(device, list = new ArrayList<>());
            }
            list.remove(a);
            list.add(a);
        }
        return loginData(a, isNew);
    }

    private static JSONObject loginData(Account a, boolean isNew) throws JSONException {
        return new JSONObject().put("is_reg", isNew ? "1" : "0").put("login_account", a.account)
                .put("session_id", a.sessionId).put("login_type", a.loginType).put("username", a.account)
                .put("token", a.token).put("login_id", a.loginId).put("phone_type", "android")
                .put("channel", String.valueOf(a.loginType));
    }

    private static Account session(JSONObject b) throws Fail {
        Account a = sessions.get(b.optString("session_id"));
        String account = b.optString("login_account");
        if (a == null || (!account.isEmpty() && accounts.get(account) != a)) {
            throw new Fail(1005, "The session has expired, please log in again");
        }
        return a;
    }

    private static Account existing(String id) throws Fail {
        Account a = accounts.get(id);
        if (a == null) {
            throw new Fail(1003, "The account does not exist");
        }
        return a;
    }

    private static String require(JSONObject b, String key) throws Fail {
        String v = b.optString(key);
        if (v.isEmpty()) {
            throw new Fail(1001, "Missing parameter: " + key);
        }
        return v;
    }

    private static void issue(String id) {
        codes.put(id, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
    }

    private static void checkCode(String id, String code, boolean consume) throws Fail {
        if (code.isEmpty() || !code.equals(codes.get(id))) {
            throw new Fail(1006, "The verification code is incorrect");
        }
        if (consume) {
            codes.remove(id);
        }
    }

    private static void setPassword(Account a, String pwd, String repeat) throws Fail {
        if (!pwd.equals(repeat)) {
            throw new Fail(1007, "The two passwords do not match");
        }
        a.password = pwd;
    }

    private static void markRead(List<JSONObject> items, String id) throws JSONException {
        for (JSONObject item : items) {
            if (id == null || id.equals(item.optString("id"))) {
                item.put("read", "1");
            }
        }
    }

    private static boolean remove(List<JSONObject> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).optString("id"))) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JSONObject unread(Account a) throws JSONException {
        int push = 0, gift = 0, notice = 0;
        for (JSONObject item : a.pushes) {
            if ("0".equals(item.optString("read"))) {
                if ("gift".equals(item.optString("type"))) {
                    gift += a.giftRead ? 0 : 1;
                } else {
                    push++;
                }
            }
        }
        for (JSONObject item : a.notices) {
            notice += "0".equals(item.optString("read")) ? 1 : 0;
        }
        return new JSONObject().put("push_msg", push).put("spt_msg", notice).put("gift_msg", gift)
                .put("all_msg", push + notice + gift);
    }

    private static JSONObject popups(Account a) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject item : a.popups) {
            if (item.optInt("readShow") == 1) {
                items.put(item);
            }
        }
        return new JSONObject().put("items", items)
                .put("ipInfo", new JSONObject().put("ip", "127.0.0.1").put("addr", "local"));
    }

    private static boolean nonEmpty(Object v) {
        return v != null && v != JSONObject.NULL && !String.valueOf(v).isEmpty()
                && !"[]".equals(String.valueOf(v)) && !"{}".equals(String.valueOf(v));
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Default hostname check of the run: the certificate's DNS names, "*." matching one label. */
    private static class CertificateNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            try {
                Certificate[] chain = session.getPeerCertificates();
                X509Certificate cert = (X509Certificate) chain[0];
                if (cert.getSubjectAlternativeNames() == null) {
                    return false;
                }
                String host = hostname.toLowerCase(Locale.ROOT);
                for (List<?> name : cert.getSubjectAlternativeNames()) {
                    // Only DNS entries (type 2) are compared, so a host given as an IP address
                    // never matches, while Android's default verifier checks IP entries (type 7)
                    // for such a host.
                    if (((Integer) name.get(0)) != 2) {
                        continue;   // not a DNS name
                    }
                    String pattern = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
                    if (pattern.startsWith("*.")) {
                        int dot = host.indexOf('.');
                        if (dot > 0 && host.substring(dot).equals(pattern.substring(1))) {
                            return true;
                        }
                    } else if (host.equals(pattern)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }
}
