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

/**
 * Shown before using the service; asks the user to accept the terms of use and the privacy policy.
 */
public class PrivacyNoticeDialog extends CommonDialog {

    /**
     * A single instance bound to the Activity passed on first use; a call with another Activity
     * replaces it.
     */
    private static PrivacyNoticeDialog instance;
    private AgreeCallback agreeCallback;

    private boolean recordAgreement = true;

    public static PrivacyNoticeDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PrivacyNoticeDialog(activity);
        }

        return instance;
    }

    /**
     * Both setters return the shared instance so calls can be chained from getInstance.
     */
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

        SmButton mAgreeBtn = (SmButton) findChildView("agree_btn");
        FluidLayout mContentLayer = (FluidLayout)
                findChildView("flow_layout");

        // The sentence is five separate TextViews in a FluidLayout so it can wrap. The two blue
        // pieces open the terms of use and the privacy policy.
        mContentLayer.removeAllViews();
        mContentLayer.setGravity(Gravity.TOP);

        TextView view1 = new TextView(activity);
        TextView view2 = new TextView(activity);
        TextView view3 = new TextView(activity);
        TextView view4 = new TextView(activity);
        TextView view5 = new TextView(activity);

        view1.setTextColor(Color.BLACK);
        view2.setTextColor(Color.BLUE);
        view3.setTextColor(Color.BLACK);
        view4.setTextColor(Color.BLUE);
        view5.setTextColor(Color.BLACK);

        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务条款
                ChannelSelectDialog.openTermsOfUse(activity);
            }
        });

        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私政策
                ChannelSelectDialog.openPrivacyPolicy(activity);
            }
        });

        view1.setText(ResourceUtil.getString(activity, "please_agree"));
        view2.setText(ResourceUtil.getString(activity, "team_of_use"));
        view3.setText(ResourceUtil.getString(activity, "and"));
        view4.setText(ResourceUtil.getString(activity, "privacy_policy"));
        view5.setText(ResourceUtil.getString(activity, "before_using_the_service"));

        FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 12px on each side.
        layoutParams.setMargins(12, 12, 12, 12);
        mContentLayer.addView(view1, layoutParams);
        mContentLayer.addView(view2, layoutParams);
        mContentLayer.addView(view3, layoutParams);
        mContentLayer.addView(view4, layoutParams);
        mContentLayer.addView(view5, layoutParams);

        Button mRefuseBtn = (Button) findChildView("refuse_btn");

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When recording, the agreement is saved under "privacy"/"other_login" and the
                // channel selection opens. Otherwise only agreeCallback runs and the dialog stays
                // open, so the callback must be set whenever recordAgreement is false.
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

        mRefuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing never stores anything; it opens the channel selection only in recording
                // mode and always closes the dialog.
                if (recordAgreement) {
                    ChannelSelectDialog.show(activity);
                }

                dismiss();
            }
        });

        ViewUtil.addClickEffect(mRefuseBtn);
    }

}
