package smwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.integrate.login.bean.LoginData;
import smwl.account.LoginTypeHelper;
import smwl.util.PrefStore;

/**
 * Rules the login and settings jobs rest on: values written under (file, key) by one caller are
 * read by another, and the login session survives a restart until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SmwlPrefsSessionTest {

    @Test
    public void loginTypeSavedByLoginBaseIsReadByHelper_andFilesStayApart() {
        Context ctx = RuntimeEnvironment.getApplication();
        // login.base saves the request's loginType with put(Object): an Integer
        PrefStore.getInstance().put(ctx, "ZendaNix", "last_login_type", 2);
        assertEquals(2, LoginTypeHelper.getInstance().getLoginType(ctx));

        // the same key in another file is another value
        PrefStore.getInstance().putBoolean(ctx, "privacy", "other_login", true);
        assertTrue(PrefStore.getInstance().getBoolean(ctx, "privacy", "other_login", false));
        assertFalse(PrefStore.getInstance().getBoolean(ctx, "author_file", "other_login", false));
        assertEquals("", PrefStore.getInstance().getString(ctx, "crm", "account", ""));
    }

    @Test
    public void sessionSurvivesRestartUntilCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        LoginData data = new LoginData();
        data.loginAccount = "acc1";
        data.sessionId = "s1";
        data.token = "t1";
        data.isReg = "1";
        LoginTypeHelper.getInstance().setLoginInfo(ctx, data);

        // a fresh helper (as after a restart) reads the saved session
        LoginTypeHelper restarted = new LoginTypeHelper();
        assertEquals("acc1", restarted.getLoginAccount(ctx));
        assertEquals("s1", restarted.getSessionId(ctx));
        assertEquals("t1", restarted.getUserToken(ctx));
        assertEquals("1", restarted.getLoginInfo(ctx).isReg);

        restarted.clearLoginInfo(ctx);
        assertNull(new LoginTypeHelper().getLoginInfo(ctx));
        assertEquals("", new LoginTypeHelper().getLoginToken(ctx));
    }
}
