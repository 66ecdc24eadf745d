/*
 * Registration page for a platform account. It validates the account, the password length and the
 * repeated password, then registers through MgRegister with the shared login listener.
 */
package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.View;

import login.base.MgRegister;
import smwl.bean.LoginRequest;

/**
 * Platform account registration; a registration logs the new account in.
 */
public class MgRegisterDialog extends LoginPageDialog {

    public MgRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "sm_mg_register_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_register_title"));
        listen("btn_mg_register");
    }

    @Override
    protected void onOtherClick(View v) {
        if (v.getId() == getIdRes("btn_mg_register")) {
            String account = text("et_reg_account");
            String password = text("et_reg_password");
            // The repeat field is compared only after the account and the 6 to 20 character
            // password pass, and the first failure shows its toast.
            if (checkAccount(account) && checkPassword(password)
                    && checkRepeat(password, text("et_reg_repassword"))) {
                LoginRequest request = new LoginRequest();
                // Same type 1 as a platform login. Only the repeat check sets registration apart
                // from login on the client side.
                request.loginType = 1;
                request.loginAccount = account;
                request.password = password;
                // Given the same listener as a login, so a successful registration also closes
                // every open login page.
                new MgRegister(activity).login(request, loginListener(activity));
            }
        }
    }
}
