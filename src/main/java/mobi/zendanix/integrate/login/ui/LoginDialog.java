/*
 * First login page. It sets the title and turns a tap on the guest bar into a guest login; the
 * other entries come from the layout.
 */
package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.View;

import login.base.GuestLogin;
import smwl.bean.LoginRequest;

/**
 * The login page: the Google, email and account entries of LoginChannelButton, and guest login.
 */
public class LoginDialog extends LoginPageDialog {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "sm_login_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_login_title"));
        listen("tv_guest_bar");
    }

    @Override
    protected void onOtherClick(View v) {
        // Clicks on any other view are ignored here.
        if (v.getId() == getIdRes("tv_guest_bar")) {
            LoginRequest request = new LoginRequest();
            // 2 is the guest type, the same value LoginData uses for a guest.
            request.loginType = 2;
            // The shared listener closes every open login page after a success, or shows the error
            // toast while pages are open.
            new GuestLogin(activity).login(request, loginListener(activity));
        }
    }
}
