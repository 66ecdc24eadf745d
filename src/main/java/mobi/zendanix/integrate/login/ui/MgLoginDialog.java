/*
 * Platform account page. It validates the account and password, then logs in through MgLogin. Its
 * links open the register page or the reset page on top, and all of these stay in
 * LoginPageDialog's list of open pages.
 */
package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import login.base.MgLogin;
import smwl.bean.LoginRequest;

/**
 * Platform account page: log in with account and password; links to register and to the
 * forgotten-password page.
 */
public class MgLoginDialog extends LoginPageDialog {

    public MgLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "sm_mg_login_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_login_mg"));
        listen("btn_mg_login", "tv_mg_register", "tv_mg_forget");
    }

    /** Fills the account field, e.g. after a password reset. */
    void setAccount(String account) {
        ((TextView) findChildView("et_mg_account")).setText(account);
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        if (id == getIdRes("btn_mg_login")) {
            String account = text("et_mg_account");
            String password = text("et_mg_password");
            // The checks short-circuit, so only the first failing check shows its toast. For
            // example, an empty account stops before the password length is checked.
            if (checkAccount(account) && checkPassword(password)) {
                LoginRequest request = new LoginRequest();
                // 1 marks a platform account login.
                request.loginType = 1;
                request.loginAccount = account;
                request.password = password;
                new MgLogin(activity).login(request, loginListener(activity));
            }
        } else if (id == getIdRes("tv_mg_register")) {
            // The register page opens over this page. Closing it leaves this page open, so that
            // alone does not cancel the login.
            new MgRegisterDialog(activity).show();
        } else if (id == getIdRes("tv_mg_forget")) {
            // The reset page gets this page so that it can fill in the account field after a
            // successful reset.
            new ResetPwdDialog(activity, this).show();
        }
    }
}
