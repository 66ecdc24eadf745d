package smwl.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.https.WebUrlUtil;
import mobi.zendanix.integrate.common.ui.MessageDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.login.ui.EmailLoginDialog;
import mobi.zendanix.integrate.login.ui.LoginDialog;
import mobi.zendanix.integrate.login.ui.MgLoginDialog;
import mobi.zendanix.integrate.login.ui.PaySelectDialog;

import smwl.log.Logger;
import smwl.ui.select.ChannelSelectListener;

/**
 * Opens the SDK's pages: the login page and its sub-pages, web pages, the pay-channel picker and
 * confirm dialogs.
 */
public class ChannelSelectDialog {
    /** Page code of the email login page. */
    private static final int PAGE_EMAIL = 2;
    /** Page code of a web page showing the given URL. */
    private static final int PAGE_WEB = 4;

    /** The login page (Google, email, platform account, guest). */
    public static void show(Activity activity) {
        new LoginDialog(activity).show();
    }

    /** A sub-page by code: 2 email login, 4 the URL in a web page. */
    public static void show(Activity activity, int page, String arg) {
        if (page == PAGE_EMAIL) {
            new EmailLoginDialog(activity).show();
        } else if (page == PAGE_WEB) {
            // Not WebPageActivity's type 4, which is customer service and drops the URL.
            WebPageActivity.openWebPage(activity, arg);
        } else {
            Logger.log("ChannelSelectDialog", "unknown page " + page);
        }
    }

    /** The web pay-channel picker over the given app.pay.PayChannelInfo list. */
    public static void show(Activity activity, List channels, ChannelSelectListener listener) {
        new PaySelectDialog(activity, channels, listener).show();
    }

    /** The platform account page (log in, register, forgotten password). */
    public static void showMgLogin(Activity activity) {
        new MgLoginDialog(activity).show();
    }

    public static void openTermsOfUse(Activity activity) {
        openWithCommonParams(activity, UrlConfig.getInstance().getTermsUrl());
    }

    public static void openPrivacyPolicy(Activity activity) {
        openWithCommonParams(activity, UrlConfig.getInstance().getPrivacyPolicyUrl());
    }

    private static void openWithCommonParams(Activity activity, String url) {
        WebPageActivity.openWebPage(activity,
                WebUrlUtil.appendCommonParams(activity, url) + "&c=" + Conf.companyId);
    }

    /**
     * A MessageDialog with the given texts; confirm runs the listener, then closes it. cancelable
     * lets the back key close it. The setters work only after show(), so it is shown first.
     */
    public static MessageDialog showConfirm(Context context, String message, String confirmText,
                                            String cancelText, boolean cancelable,
                                            MessageDialog.OnConfirmListener listener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.setMessageText(message);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setConfirmListener(listener);
        return dialog;
    }
}
