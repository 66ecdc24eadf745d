package login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;

import com.zendanix.overseas.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.login.ui.EmailLoginDialog;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import mobi.zendanix.integrate.login.ui.MgLoginDialog;
import mobi.zendanix.integrate.login.ui.MgRegisterDialog;
import mobi.zendanix.integrate.login.ui.PaySelectDialog;
import smwl.ui.select.ChannelSelectListener;
import smwl.util.ChannelSelectDialog;
import stub.server.GameServer;

/** The field checks of the login screens, and the pay-channel picker's two outcomes. */
public class LoginRulesTest extends LoginCase {

    private String check(Dialog page, int button) {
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
        assertEquals(activity.getString(R.string.sm_email_invalid), check(email, R.id.tv_send_code));
        type(email, R.id.et_email, "rules@test.example");
        assertEquals(activity.getString(R.string.sm_code_empty), check(email, R.id.btn_email_login));

        assertEquals("nothing was sent", before, sent(paths));
    }

    private static String sent(String[] paths) {
        StringBuilder s = new StringBuilder();
        for (String path : paths) {
            s.append(GameServer.lastRequest(path)).append('\n');
        }
        return s.toString();
    }

    @Test
    public void payPickerGivesThePickedIdOrCancel() {
        final List<String> heard = new ArrayList<>();
        ChannelSelectListener listener = new ChannelSelectListener() {
            @Override
            public void onChannelSelected(int payWayId) {
                heard.add("picked " + payWayId);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        ChannelSelectDialog.show(activity, Conf.payChannels, listener);
        idle();
        PaySelectDialog picker = page(PaySelectDialog.class);
        ViewGroup rows = (ViewGroup) view(picker, R.id.lay_pay_channels);
        assertEquals(Conf.payChannels.size(), rows.getChildCount());
        rows.getChildAt(1).performClick();
        ChannelSelectDialog.show(activity, Conf.payChannels, listener);
        idle();
        click(page(PaySelectDialog.class), R.id.iv_top_left_base);
        assertEquals("[picked " + Conf.payChannels.get(1).channelId + ", cancel]", heard.toString());
    }
}
