/*
 * Base class for the login screen tests. Before each test it clears the open login pages and the
 * stored login info, launches the game and waits until init has answered with code 1 or 2.
 * Subclasses open screens with openLoginPage(), find dialogs with page() and fill fields with
 * type(). They read results with toast() and count(), which counts the JSON messages logged under
 * the UnityPlayer tag by their code.
 */
package login;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.melraria.BridgeCase;
import com.melraria.helper.LuaHelper;
import com.zendanix.overseas.sdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mobi.zendanix.integrate.common.ui.PrivacyNoticeDialog;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import mobi.zendanix.integrate.login.ui.LoginPageDialog;
import smwl.account.LoginTypeHelper;

/** Starts the game, then opens the login pages as the game does: LuaHelper.Login(). */
public abstract class LoginCase extends BridgeCase {

    @Before
    public void startGame() throws Exception {
        ((List<?>) field(LoginPageDialog.class, "openPages").get(null)).clear();
        // Stored login info is cleared so that each test begins logged out.
        LoginTypeHelper.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        launch();
        until(() -> count(1) + count(2) > 0);
    }

    /** LuaHelper.Login(), agreeing to the privacy notice when it shows; returns the login page. */
    protected LoginDialog openLoginPage() throws Exception {
        LuaHelper.Login();
        idle();
        // The notice may or may not show, so the test agrees to it only when it is present.
        PrivacyNoticeDialog notice = page(PrivacyNoticeDialog.class);
        if (notice != null) {
            click(notice, R.id.agree_btn);
        }
        LoginDialog page = page(LoginDialog.class);
        assertNotNull(page);
        return page;
    }

    /** The newest showing dialog of this type, or null. */
    protected static <T extends Dialog> T page(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking from the end returns the most recently shown match, and dialogs already
        // dismissed are skipped by the isShowing() check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many messages with this code the game has received. */
    protected int count(int code) throws Exception {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Each logged line is parsed as JSON and counted when its code field equals the one
            // asked for.
            n += new JSONObject(item.msg).getInt("code") == code ? 1 : 0;
        }
        return n;
    }
}
