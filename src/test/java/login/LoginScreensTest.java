/*
 * Runs each login path end to end from LuaHelper.Login(): guest, account register and login, wrong
 * password, password reset, email code, Google sign-in and the privacy notice choices. Results are
 * read the way the game sees them, by counting codes: 3 for a login, 5 for a cancel and 9 after
 * logout. Requests are checked through GameServer's record of the last request per path and of the
 * codes it issued. Because the work completes asynchronously, tests poll with until() before
 * asserting. The register, accountPage and logIn helpers chain the page clicks and typed fields
 * each test needs.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import mobi.zendanix.integrate.common.ui.PrivacyNoticeDialog;
import mobi.zendanix.integrate.login.ui.EmailLoginDialog;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import mobi.zendanix.integrate.login.ui.MgLoginDialog;
import mobi.zendanix.integrate.login.ui.MgRegisterDialog;
import mobi.zendanix.integrate.login.ui.ResetPwdDialog;
import smwl.message.PushMessageDialog;
import smwl.util.PrefStore;
import stub.server.GameServer;

/** The login screens' jobs, each opened by LuaHelper.Login() and read back as the game's codes. */
public class LoginScreensTest extends LoginCase {

    @Test
    public void guestLoginGivesCode3() throws Exception {
        click(openLoginPage(), R.id.tv_guest_bar);
        // Waiting for exactly one code-3 message means a duplicate login would fail the check that
        // follows.
        until(() -> count(3) == 1);
        assertEquals(1, count(3));
        // Guest ids begin with guest_, while account and email logins use the account itself as
        // uid.
        assertTrue(message(3).getJSONObject("data").getString("uid").startsWith("guest_"));
        assertNull("the login page closes", page(LoginDialog.class));
        // The popup notices appear after the login has completed, so they are waited for
        // separately.
        until(() -> page(PushMessageDialog.class) != null);
        assertNotNull("the popup notices show after login", page(PushMessageDialog.class));
    }

    /** Registers through the account page (which logs in), then logs out. */
    private void register(String account, String password) throws Exception {
        click(openLoginPage(), R.id.tv_mg_bar);
        click(page(MgLoginDialog.class), R.id.tv_mg_register);
        MgRegisterDialog register = page(MgRegisterDialog.class);
        type(register, R.id.et_reg_account, account);
        type(register, R.id.et_reg_password, password);
        type(register, R.id.et_reg_repassword, password);
        // Registering also logs the new account in, giving the first code 3. Logging out
        // afterwards, seen as code 9, lets callers log in again and expect count(3) to reach 2.
        click(register, R.id.btn_mg_register);
        until(() -> count(3) == 1);
        assertEquals(account, message(3).getJSONObject("data").getString("uid"));
        LuaHelper.LoginOut();
        until(() -> count(9) == 1);
    }

    private MgLoginDialog accountPage() throws Exception {
        click(openLoginPage(), R.id.tv_mg_bar);
        return page(MgLoginDialog.class);
    }

    /** Logs in on the account page with these. */
    private MgLoginDialog logIn(String account, String password) throws Exception {
        MgLoginDialog page = accountPage();
        type(page, R.id.et_mg_account, account);
        type(page, R.id.et_mg_password, password);
        click(page, R.id.btn_mg_login);
        return page;
    }

    @Test
    public void platformRegisterThenLogin() throws Exception {
        register("reg@test.example", "secret1");
        logIn("reg@test.example", "secret1");
        // The second code 3 comes from logIn; the first came from register.
        until(() -> count(3) == 2);
        assertEquals(2, count(3));
        // The login request carries the typed account under login_account.
        assertEquals("reg@test.example", GameServer.lastRequest("muser/login").getString("login_account"));
        assertNull(page(MgLoginDialog.class));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        register("wrong@test.example", "secret1");
        MgLoginDialog page = logIn("wrong@test.example", "secret2");
        // The toast shows the server's reply text. The page stays open, no further code-3 login
        // arrives and no code-5 cancel reaches the game.
        until(() -> "Incorrect password".equals(toast()));
        assertEquals("Incorrect password", toast());
        assertTrue("the page stays for another try", page.isShowing());
        assertEquals(1, count(3));
        assertEquals(0, count(5));
    }

    @Test
    public void forgottenPasswordReset() throws Exception {
        final String account = "reset@test.example";
        register(account, "secret1");
        click(accountPage(), R.id.tv_mg_forget);
        final ResetPwdDialog reset = page(ResetPwdDialog.class);
        type(reset, R.id.et_reset_account, account);
        click(reset, R.id.tv_reset_send_code);
        // GameServer keeps the code it issues for the account, and the test types it in the way a
        // user would read it from mail.
        until(() -> GameServer.issuedCode(account) != null);
        type(reset, R.id.et_reset_code, GameServer.issuedCode(account));
        type(reset, R.id.et_reset_pwd, "secret9");
        type(reset, R.id.et_reset_rpwd, "secret9");
        click(reset, R.id.btn_reset_pwd);
        // The reset page closes on success and leaves the account page showing with the account
        // already filled in.
        until(() -> !reset.isShowing());

        MgLoginDialog page = page(MgLoginDialog.class);
        assertEquals(account, ((TextView) view(page, R.id.et_mg_account)).getText().toString());
        type(page, R.id.et_mg_password, "secret9");
        click(page, R.id.btn_mg_login);
        until(() -> count(3) == 2);
        assertEquals(2, count(3));
    }

    @Test
    public void emailCodeThenLogin() throws Exception {
        final String email = "mail@test.example";
        click(openLoginPage(), R.id.tv_email_bar);
        EmailLoginDialog page = page(EmailLoginDialog.class);
        type(page, R.id.et_email, email);
        click(page, R.id.tv_send_code);
        until(() -> GameServer.issuedCode(email) != null);
        String code = GameServer.issuedCode(email);
        type(page, R.id.et_email_code, code);
        click(page, R.id.btn_email_login);
        until(() -> count(3) == 1);
        assertEquals(email, message(3).getJSONObject("data").getString("uid"));
        // The email_login request must carry exactly the code that was issued.
        assertEquals(code, GameServer.lastRequest("muser/email_login").getString("email_code"));
    }

    @Test
    public void googleLoginThroughTheSignInStandIn() throws Exception {
        click(openLoginPage(), R.id.tv_google_bar);
        // Idling 300 ms lets the delayed start of the sign-in activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the sign-in page is opened", started);
        // Creating the sign-in activity from the started intent sets its result, which is then
        // handed back to the game activity as the answer to the original request.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, started.intent).create().get();
        Intent result = shadowOf(hub).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, shadowOf(hub).getResultCode(), result);
        until(() -> count(3) == 1);
        assertEquals(1, count(3));
        // The other-login request names the google channel and passes the id from the sign-in
        // result as open_id.
        assertEquals("google", GameServer.lastRequest("muser/other_login").getString("channel_label"));
        assertEquals(result.getStringExtra(SignInHubActivity.EXTRA_ID),
                GameServer.lastRequest("muser/other_login").getString("open_id"));
    }

    @Test
    public void privacyNoticeRefuseThenAgree() throws Exception {
        LuaHelper.Login();
        idle();
        // Refusing stores no consent, yet the login page still opens.
        click(page(PrivacyNoticeDialog.class), R.id.refuse_btn);
        assertFalse(PrefStore.getInstance().getBoolean(activity, "privacy", "other_login", false));
        // the login page opens anyway; closing it without a login is a cancel (code 5)
        click(page(LoginDialog.class), R.id.iv_top_right_base);
        assertEquals(1, count(5));

        LuaHelper.Login();
        idle();
        // Agreeing on the second call stores the consent flag and leaves the login page showing.
        click(page(PrivacyNoticeDialog.class), R.id.agree_btn);
        assertTrue(PrefStore.getInstance().getBoolean(activity, "privacy", "other_login", false));
        assertNotNull(page(LoginDialog.class));
    }

    @Test
    public void closingThePrivacyNoticeWithoutAChoiceIsACancel() throws Exception {
        LuaHelper.Login();
        idle();
        // Three ways to leave the notice without choosing are tried: the top-right button, the
        // top-left button and the back key. Each counts as a cancel, so three code-5 messages
        // arrive and no notice or login page is left showing.
        click(page(PrivacyNoticeDialog.class), R.id.iv_top_right_base);
        LuaHelper.Login();
        idle();
        click(page(PrivacyNoticeDialog.class), R.id.iv_top_left_base);
        LuaHelper.Login();
        idle();
        page(PrivacyNoticeDialog.class).onBackPressed();
        idle();
        assertEquals(3, count(5));
        assertNull(page(PrivacyNoticeDialog.class));
        assertNull(page(LoginDialog.class));
    }
}
