/*
 * Privacy consent dialog kept as one instance per Activity. It shows a sentence with tappable
 * terms-of-use and privacy-policy parts, plus agree and refuse buttons. Callers get it from
 * getInstance, may set recordAgreement and agreeCallback through the chained setters, then show
 * it. With recordAgreement true, the default, agreeing stores the consent flag, opens the channel
 * selection dialog and closes. With it false, agreeing only calls agreeCallback and leaves the
 * dialog open.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fynn.fluidlayout.FluidLayout;

import mobi.zendanix.integrate.view.SmButton;

import smwl.callback.AgreeCallback;
import smwl.util.ChannelSelectDialog;
import smwl.util.PrefStore;
import smwl.util.ResourceUtil;
import smwl.util.ViewUtil;

public class PrivacyNoticeDialog extends CommonDialog {

    /**
     * A single instance bound to the Activity passed on first use; a call with another Activity
     * replaces it.
     */
    private static PrivacyNoticeDialog instance;
    private AgreeCallback agreeCallback;

    private boolean recordAgreement = true;

    public static PrivacyNoticeDialog getInstance(Activity activity) {
        // Compared by identity, so a different Activity object, even of the same class, gets a new
        // dialog.
        if (instance == null || instance.activity != activity) {
            instance = new PrivacyNoticeDialog(activity);
        }

        return instance;
    }

    public PrivacyNoticeDialog setAgreeCallback(AgreeCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
        return instance;
    }

    public PrivacyNoticeDialog setRecordAgreement(boolean record) {
        this.recordAgreement = record;
        return instance;
    }

    private PrivacyNoticeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
     }

    @Override
    protected void onLeftClick() {
        // Uses cancel rather than dismiss, so a cancel listener set on the dialog is told when
        // either title icon closes it.
        cancel();
    }

    @Override
    protected void onRightClick() {
        cancel();
    }

    @Override
    protected void onOtherClick(View v) {}

    @Override
    protected String getLayoutName() {
        return "sm_privacy_notice_layout";
    }

    @Override
    protected void setupContent() {
        setTitleText(getString("declaration"));
        applyCompactSize();

        SmButton agreeButton = (SmButton) findChildView("agree_btn");
        FluidLayout sentenceLayout = (FluidLayout)
                findChildView("flow_layout");

        // Cleared first so the layout holds only the five pieces built below, whatever the
        // inflated layout put there.
        sentenceLayout.removeAllViews();
        sentenceLayout.setGravity(Gravity.TOP);

        // The sentence is split into five TextViews so each link gets its own color and click
        // listener; they are added in reading order.
        TextView pleaseAgreeText = new TextView(activity);
        TextView termsOfUseLink = new TextView(activity);
        TextView andText = new TextView(activity);
        TextView privacyPolicyLink = new TextView(activity);
        TextView beforeUsingText = new TextView(activity);

        pleaseAgreeText.setTextColor(Color.BLACK);
        termsOfUseLink.setTextColor(Color.BLUE);
        andText.setTextColor(Color.BLACK);
        privacyPolicyLink.setTextColor(Color.BLUE);
        beforeUsingText.setTextColor(Color.BLACK);

        termsOfUseLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务条款
                ChannelSelectDialog.openTermsOfUse(activity);
            }
        });

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私政策
                ChannelSelectDialog.openPrivacyPolicy(activity);
            }
        });

        pleaseAgreeText.setText(ResourceUtil.getString(activity, "please_agree"));
        termsOfUseLink.setText(ResourceUtil.getString(activity, "team_of_use"));
        andText.setText(ResourceUtil.getString(activity, "and"));
        privacyPolicyLink.setText(ResourceUtil.getString(activity, "privacy_policy"));
        beforeUsingText.setText(ResourceUtil.getString(activity, "before_using_the_service"));

        FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object, with 12px margins on every side, is shared by all five views.
        layoutParams.setMargins(12, 12, 12, 12);
        sentenceLayout.addView(pleaseAgreeText, layoutParams);
        sentenceLayout.addView(termsOfUseLink, layoutParams);
        sentenceLayout.addView(andText, layoutParams);
        sentenceLayout.addView(privacyPolicyLink, layoutParams);
        sentenceLayout.addView(beforeUsingText, layoutParams);

        Button refuseButton = (Button) findChildView("refuse_btn");

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recording path stores consent and closes the dialog; the callback path
                // leaves closing to agreeCallback or the user.
                if (recordAgreement) {
                    // other_login 字段，为 true 即代表用户同意隐私协议
                    PrefStore.getInstance().putBoolean(activity, "privacy", "other_login", true);
                    ChannelSelectDialog.show(activity);
                    dismiss();
                } else {
                    agreeCallback.onAgree();
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing always closes the dialog; the channel selection dialog opens only when
                // recordAgreement is true.
                if (recordAgreement) {
                    ChannelSelectDialog.show(activity);
                }

                dismiss();
            }
        });

        ViewUtil.addClickEffect(refuseButton);
    }

}
