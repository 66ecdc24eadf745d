/*
 * Builds a row of login choices (Google, email and account) from a named layout and sends each tap
 * to its flow. The constructors store the context and initViews inflates, binds the three bars and
 * styles them. On an emulator, PrefStore flags can hide the account entry. onClick matches the
 * tapped view's id: the Google and account entries report a login event through
 * OrderRequestBuilder before starting their flow, while the email entry opens ChannelSelectDialog
 * directly.
 */
package mobi.zendanix.integrate.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import smwl.account.AccountManager;
import smwl.report.OrderRequestBuilder;
import smwl.skin.ElementTracker;
import smwl.util.ChannelSelectDialog;
import smwl.util.GoogleLoginHelper;
import smwl.util.PrefStore;
import smwl.util.ResourceUtil;
import smwl.util.ViewUtil;

/**
 * Acts as its own click listener for all three bars, so onClick must tell them apart by view id.
 */
public class LoginChannelButton extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected Activity activity;

    public LoginChannelButton(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException; the dialogs
        // opened from onClick need the Activity.
        this.activity = (Activity) context;
        initViews();
    }

    public LoginChannelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.activity = (Activity) context;
        initViews();
    }

    public LoginChannelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.activity = (Activity) context;
        initViews();
    }

    /**
     * Assigned in initViews and left protected so subclasses can reach the bars.
     */
    protected TextView googleLoginBar;
    protected TextView emailLoginBar;
    protected TextView mgLoginBar;


    /**
     * Wraps OrderRequestBuilder.report with the leading "1" fixed and passes label, inputId and
     * ressType through unchanged.
     */
    private void reportLogin(int label, String inputId, String ressType) {
        OrderRequestBuilder.report(context, "1", label, inputId, ressType);
    }

    /**
     * Initializes GoogleLoginHelper and reports the event with label 1 before AccountManager
     * starts the Google login.
     */
    private void loginWithGoogle() {
      GoogleLoginHelper.init();
      reportLogin(1, "", "");
      AccountManager.getInstance().googleLogin();
    }



    private void initViews() {
        // Passing this as the root attaches the inflated children to this layout, which is what
        // lets the findViewById calls below find them.
        View.inflate(context, ResourceUtil.getLayoutId(context, "sm_login_channel_layout"), this);

        // The icons are only kept long enough to be styled at the end of initViews.
        ImageView googleLoginIcon = (ImageView) findViewById(getResourceId("iv_google"));
        ImageView emailLoginIcon = (ImageView) findViewById(getResourceId("iv_email"));
        ImageView mgLoginIcon = (ImageView) findViewById(getResourceId("iv_mg"));

        googleLoginBar = (TextView) findViewById(getResourceId("tv_google_bar"));
        googleLoginBar.setOnClickListener(this);
        emailLoginBar = (TextView) findViewById(getResourceId("tv_email_bar"));
        emailLoginBar.setOnClickListener(this);
        mgLoginBar = (TextView) findViewById(getResourceId("tv_mg_bar"));
        mgLoginBar.setOnClickListener(this);

        if (googleLoginBar != null) {
            // A new Typeface is loaded from assets for each instance, and createFromAsset throws
            // if the font file is missing.
            Typeface typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            googleLoginBar.setTypeface(typeface);
        }

        // On an emulator the MG login entry is hidden unless MG login is enabled
        if (PrefStore.getInstance().getInt(context, "sim", "emulator_result", 0) == 1
                && PrefStore.getInstance().getInt(context, "sim", "mg_status", 0) == 0) {
            // Both flags default to 0 when unset, so the MG entry stays visible unless
            // emulator_result is 1; for example, emulator_result 1 with mg_status 1 keeps it
            // shown.
            FrameLayout layoutMg =
                (FrameLayout) findViewById(getResourceId("lay_mg_max_login_mode"));
            layoutMg.setVisibility(GONE);
        }

        ViewUtil.setTouchScale(googleLoginBar, 0.95F);
        ViewUtil.setTouchScale(emailLoginBar, 0.95F);
        ViewUtil.setTouchScale(mgLoginBar, 0.95F);

        // Keys under page_main_login style the bars and keys under default_conf.login_type style
        // the icons, each using its own channel's suffix.
        ElementTracker.applyStyle(context, googleLoginBar, "page_main_login.google_login_item");
        ElementTracker.applyStyle(context, emailLoginBar, "page_main_login.email_login_item");
        ElementTracker.applyStyle(context, mgLoginBar, "page_main_login.mg_login_item");

        ElementTracker.applyStyle(context, googleLoginIcon, "default_conf.login_type.icon_google");
        ElementTracker.applyStyle(context, emailLoginIcon, "default_conf.login_type.icon_email");
        ElementTracker.applyStyle(context, mgLoginIcon, "default_conf.login_type.icon_mg");
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; a view whose id matches none of the three names
        // does nothing.
        int id = v.getId();
        if (id == getResourceId("tv_mg_bar")) {
            openMgLogin();
        } else if (id == getResourceId("tv_email_bar")) {
            ChannelSelectDialog.show(activity, 2, "");
        }  else if (id == getResourceId("tv_google_bar")) {
            loginWithGoogle();
        }
    }

    private void openMgLogin() {
        // Reports with label 3 by calling OrderRequestBuilder directly; the arguments are the same
        // as reportLogin(3, "", "") would pass.
        int accountType = 3;
        OrderRequestBuilder.report(context, "1", accountType, "", "");
        ChannelSelectDialog.showMgLogin(activity);
    }

    /**
     * Looks up ids by name through ResourceUtil, so the view names in the layout must match the
     * strings used in this class.
     */
    private int getResourceId(String name) {
        return ResourceUtil.getId(context, name);
    }
}
