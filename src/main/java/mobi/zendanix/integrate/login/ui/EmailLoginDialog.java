package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.View;

import login.base.EmailLogin;
import mobi.zendanix.integrate.login.api.VerificationCodeApi;

import smwl.bean.LoginRequest;

/**
 * Email login: VerificationCodeApi without a code has the server mail one to the address; with
 * the typed code it checks it, then EmailLogin logs in with the address and the code.
 */
public class EmailLoginDialog extends LoginPageDialog {

    public EmailLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "sm_email_login_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_login_email"));
        listen("tv_send_code", "btn_email_login");
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        final String email = text("et_email");
        if (id == getIdRes("tv_send_code")) {
            if (checkEmail(email)) {
                // Without a code the server mails one to the address.
                VerificationCodeApi.Params params = new VerificationCodeApi.Params();
                params.loginAccount = email;
                request(new VerificationCodeApi(), params, results -> showToast(getString("sm_code_sent")));
            }
        } else if (id == getIdRes("btn_email_login")) {
            final String code = text("et_email_code");
            if (checkEmail(email) && checkCode(code)) {
                VerificationCodeApi.Params params = new VerificationCodeApi.Params();
                params.loginAccount = email;
                params.code = code;
                request(new VerificationCodeApi(), params, results -> {
                    LoginRequest request = new LoginRequest();
                    request.loginType = 4;
                    request.loginAccount = email;
                    request.emailCode = code;
                    new EmailLogin(activity).login(request, loginListener(activity));
                });
            }
        }
    }
}
