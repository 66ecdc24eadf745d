package mobi.zendanix.integrate.login.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.common.ui.CommonDialog;
import mobi.zendanix.integrate.game.sdk.ChannelSdk;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.httputil.api.BaseResult;

import smwl.callback.ApiCallback;
import smwl.listener.LoginListener;
import smwl.util.LoadingDialogManager;
import smwl.util.ToastUtil;

/**
 * Base of the login pages. The open pages are kept in a list: a login closes them all, and when
 * the last one is closed without a login the game hears that the login was cancelled. The field
 * checks show their message and return false.
 */
public abstract class LoginPageDialog extends CommonDialog {
    private static final List<LoginPageDialog> openPages = new ArrayList<LoginPageDialog>();
    private static boolean loggedIn;

    public LoginPageDialog(Activity activity) {
        super(activity);
    }

    /**
     * The listener the login handlers of the pages get: a login closes the pages and is passed to
     * the facade; a failure while a page is open shows the server's message and the page stays
     * for another try.
     */
    public static LoginListener loginListener(final Activity activity) {
        return new LoginListener() {
            @Override
            public void loginSuccess() {
                closeAll();
                ChannelSdk.getInstance().getLoginListener().loginSuccess();
            }

            @Override
            public void loginFail(int errorCode, String errorMessage) {
                if (openPages.isEmpty()) {
                    ChannelSdk.getInstance().getLoginListener().loginFail(errorCode, errorMessage);
                } else {
                    ToastUtil.getInstance().show(activity, errorMessage);
                }
            }

            @Override
            public void regSuccess() {
                ChannelSdk.getInstance().getLoginListener().regSuccess();
            }
        };
    }

    static void closeAll() {
        loggedIn = true;
        for (LoginPageDialog page : new ArrayList<LoginPageDialog>(openPages)) {
            page.dismiss();
        }
        loggedIn = false;
    }

    @Override
    public void show() {
        if (!openPages.contains(this)) {
            openPages.add(this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (openPages.remove(this) && openPages.isEmpty() && !loggedIn) {
            ChannelSdk.getInstance().loginCancel();
        }
    }

    /** What a page does with a successful answer of its request. */
    protected interface Answer<R> {
        void onAnswer(R result);
    }

    /**
     * Sends a request of the page with the loading dialog up until the answer. A success goes to
     * the page's step; an error shows the server's message and the page stays.
     */
    protected <P, R extends BaseResult> void request(BaseApi<P, R> api, P params, final Answer<R> step) {
        LoadingDialogManager.getInstance().show(activity);
        api.request(activity, params, new ApiCallback<P, R>() {
            @Override
            public void onSuccess(R result) {
                LoadingDialogManager.getInstance().dismiss();
                step.onAnswer(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingDialogManager.getInstance().dismiss();
                showToast(errorMsg);
            }
        });
    }

    /** The trimmed text of a field of the page. */
    protected String text(String idName) {
        return ((TextView) findChildView(idName)).getText().toString().trim();
    }

    protected boolean checkAccount(String account) {
        return check(!TextUtils.isEmpty(account), "sm_account_empty");
    }

    protected boolean checkEmail(String email) {
        return check(Patterns.EMAIL_ADDRESS.matcher(email).matches(), "sm_email_invalid");
    }

    protected boolean checkCode(String code) {
        return check(!TextUtils.isEmpty(code), "sm_code_empty");
    }

    protected boolean checkPassword(String password) {
        return check(password.length() >= 6 && password.length() <= 20, "sm_password_length");
    }

    protected boolean checkRepeat(String password, String repeat) {
        return check(password.equals(repeat), "sm_password_not_same");
    }

    private boolean check(boolean ok, String messageName) {
        if (!ok) {
            showToast(getString(messageName));
        }
        return ok;
    }

    /** Registers this page for the clicks of the named views. */
    protected void listen(String... idNames) {
        for (String idName : idNames) {
            View view = findChildView(idName);
            view.setOnClickListener(this);
        }
    }
}
