/*
 * Checks that each login form rejects bad input locally, shows a toast saying why, and sends
 * nothing to the game server. It records the last request seen on the login, register, email-code
 * and email-login paths. It then walks the account, register and email pages with invalid fields
 * and compares the recorded requests at the end.
 */
package login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.login.ui.EmailLoginDialog;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import mobi.zendanix.integrate.login.ui.MgLoginDialog;
import mobi.zendanix.integrate.login.ui.MgRegisterDialog;
import stub.server.GameServer;

/** The field checks of the login screens. */
public class LoginRulesTest extends LoginCase {

    private String check(Dialog page, int button) {
        // Resetting toasts first means toast() returns only what this click produced.
        ShadowToast.reset();
        click(page, button);
        return toast();
    }

    @Test
    public void fieldChecksStopTheRequestAndSayWhy() throws Exception {
        String[] paths = {"muser/login", "muser/register", "api/email_token_verify", "muser/email_login"};
        String before = sent(paths);
        LoginDialog loginPage = openLoginPage();
        click(loginPage, R.id.tv_mg_bar);
        MgLoginDialog login = page(MgLoginDialog.class);
        assertEquals(activity.getString(R.string.sm_account_empty), check(login, R.id.btn_mg_login));
        type(login, R.id.et_mg_account, "someone");
        type(login, R.id.et_mg_password, "12345");
        // Passwords of 5 and 21 characters both fail the length check, testing the accepted range
        // from each side.
        assertEquals(activity.getString(R.string.sm_password_length), check(login, R.id.btn_mg_login));
        type(login, R.id.et_mg_password, "123456789012345678901");
        assertEquals(activity.getString(R.string.sm_password_length), check(login, R.id.btn_mg_login));

        click(login, R.id.tv_mg_register);
        MgRegisterDialog register = page(MgRegisterDialog.class);
        type(register, R.id.et_reg_account, "someone");
        type(register, R.id.et_reg_password, "secret1");
        type(register, R.id.et_reg_repassword, "secret2");
        assertEquals(activity.getString(R.string.sm_password_not_same), check(register, R.id.btn_mg_register));

        click(loginPage, R.id.tv_email_bar);
        EmailLoginDialog email = page(EmailLoginDialog.class);
        type(email, R.id.et_email, "not-an-email");
        // A well-formed email passes that check, so the next message concerns the empty code.
        assertEquals(activity.getString(R.string.sm_email_invalid), check(email, R.id.tv_send_code));
        type(email, R.id.et_email, "rules@test.example");
        assertEquals(activity.getString(R.string.sm_code_empty), check(email, R.id.btn_email_login));

        // The joined last requests are identical before and after, so no request reached any of
        // the four paths.
        assertEquals("nothing was sent", before, sent(paths));
    }

    private static String sent(String[] paths) {
        StringBuilder s = new StringBuilder();
        for (String path : paths) {
            s.append(GameServer.lastRequest(path)).append('\n');
        }
        return s.toString();
    }
}

