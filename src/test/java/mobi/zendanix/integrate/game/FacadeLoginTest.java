/*
 * Runs login and logout the way the game calls them through LuaHelper, against GameServer. Each
 * test first sets up state, either a guest login through the login page or an injected server
 * failure. It then checks the replies sent to the game by code: 3 after a login, 9 after logout, 5
 * after the page is closed without a login. It also checks whether LoginDialog shows and what
 * session LoginTypeHelper holds. A saved session lets Login skip the page through
 * muser/session_login; an error reply clears it, while a missing network keeps it.
 */
package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.junit.Test;

import login.LoginCase;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import smwl.account.LoginTypeHelper;
import stub.server.GameServer;

/** GameMethod.login / logout as the game calls them (LuaHelper), on the server stand-in. */
public class FacadeLoginTest extends LoginCase {

    /**
     * Waiting for one code-3 reply ensures the guest session is saved before the test goes on.
     */
    private void guestLogin() throws Exception {
        click(openLoginPage(), R.id.tv_guest_bar);
        until(() -> count(3) == 1);
    }

    @Test
    public void savedSessionLogsInWithoutThePageAndLogoutEndsIt() throws Exception {
        guestLogin();
        String uid = message(3).getJSONObject("data").getString("uid");

        LuaHelper.Login();
        until(() -> count(3) == 2);
        assertNull("no login page", page(LoginDialog.class));
        // The silent login sends the uid the game received earlier as login_account.
        assertEquals(uid, GameServer.lastRequest("muser/session_login").getString("login_account"));
        assertEquals(uid, message(3).getJSONObject("data").getString("uid"));

        LuaHelper.LoginOut();
        until(() -> count(9) == 1);
        // Logout empties the saved session id, which is why the next Login shows the page again.
        assertEquals("", LoginTypeHelper.getInstance().getSessionId(activity));
        LuaHelper.Login();
        idle();
        assertNotNull(page(LoginDialog.class));
    }

    @Test
    public void expiredSessionOpensTheLoginPage() throws Exception {
        guestLogin();
        // The next session_login gets error 1005, so the SDK must drop the session and open the
        // page without a second code-3 reply.
        GameServer.failNext("muser/session_login", 1005, "session expired");
        LuaHelper.Login();
        until(() -> page(LoginDialog.class) != null);
        assertNotNull(page(LoginDialog.class));
        assertEquals(1, count(3));
        assertEquals("", LoginTypeHelper.getInstance().getSessionId(activity));
    }

    @Test
    public void unansweredSessionLoginKeepsTheSessionForTheNextLogin() throws Exception {
        guestLogin();
        String session = LoginTypeHelper.getInstance().getSessionId(activity);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the session_login cannot be sent; the page opens, but the saved
        // session must survive.
        shadowOf(cm).setActiveNetworkInfo(null);
        LuaHelper.Login();
        until(() -> page(LoginDialog.class) != null);
        assertEquals(session, LoginTypeHelper.getInstance().getSessionId(activity));

        // Closes the page, restores the network, and the retained session_id is the one sent on
        // the next Login.
        click(page(LoginDialog.class), R.id.iv_top_right_base);
        shadowOf(cm).setActiveNetworkInfo(network);
        LuaHelper.Login();
        until(() -> count(3) == 2);
        assertEquals(session, GameServer.lastRequest("muser/session_login").getString("session_id"));
    }

    @Test
    public void failedLoginThenClosedPageGivesCode5() throws Exception {
        // guest_register fails once: the server's message shows as a toast, and code 5 is sent
        // only when the page is closed, with empty data and no login reply.
        GameServer.failNext("muser/guest_register", 1002, "server busy");
        LoginDialog page = openLoginPage();
        click(page, R.id.tv_guest_bar);
        until(() -> "server busy".equals(toast()));
        assertEquals(0, count(5));
        click(page, R.id.iv_top_right_base);
        assertEquals(1, count(5));
        assertEquals(0, count(3));
        assertTrue(message(5).getString("data").isEmpty());
    }
}
