/*
 * Forgotten-password page. It checks the fields, sends the code request or the reset request
 * through LoginPageDialog.request, and after a reset hands the account back to the platform
 * account page.
 */
package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.view.View;

import mobi.zendanix.integrate.login.api.ResetPwdApi;
import mobi.zendanix.integrate.login.api.SendGetBackPwdCodeApi;

/**
 * Forgotten password: SendGetBackPwdCodeApi mails a code to the account's email, then
 * ResetPwdApi sets the new password with that code. After a reset the page closes and the
 * account page gets the account.
 */
public class ResetPwdDialog extends LoginPageDialog {
    /**
     * The page that opened this one; it gets the account after a successful reset.
     */
    private final MgLoginDialog accountPage;

    public ResetPwdDialog(Activity activity, MgLoginDialog accountPage) {
        super(activity);
        this.accountPage = accountPage;
    }

    @Override
    protected String getLayoutName() {
        return "sm_reset_pwd_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("sm_reset_title"));
        listen("tv_reset_send_code", "btn_reset_pwd");
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        // The same field is read for both buttons and must pass the email check each time.
        final String account = text("et_reset_account");
        if (id == getIdRes("tv_reset_send_code")) {
            if (checkEmail(account)) {
                SendGetBackPwdCodeApi.Params params = new SendGetBackPwdCodeApi.Params();
                params.loginAccount = account;
                request(new SendGetBackPwdCodeApi(), params, results -> showToast(getString("sm_code_sent")));
            }
        } else if (id == getIdRes("btn_reset_pwd")) {
            String code = text("et_reset_code");
            String pwd = text("et_reset_pwd");
            String rpwd = text("et_reset_rpwd");
            // Checks run in order and stop at the first failure: email, code not empty, password 6
            // to 20 characters, then the repeat.
            if (checkEmail(account) && checkCode(code) && checkPassword(pwd) && checkRepeat(pwd, rpwd)) {
                ResetPwdApi.Params params = new ResetPwdApi.Params();
                params.loginAccount = account;
                params.code = code;
                params.pwd = pwd;
                // The repeated password is sent to the server as well.
                params.rpwd = rpwd;
                request(new ResetPwdApi(), params, results -> {
                    showToast(getString("sm_reset_success"));
                    // Fills the account field first, then closes this page. The account page is
                    // still open, so this dismiss does not report a cancelled login.
                    accountPage.setAccount(account);
                    dismiss();
                });
            }
        }
    }
}
