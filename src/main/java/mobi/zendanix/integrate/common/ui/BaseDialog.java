/*
 * Base class for SDK dialogs that puts a subclass layout inside a shared frame with a title bar,
 * two icon buttons and a content area. The constructor sets up the window. onCreate then runs
 * buildViews, which inflates the frame and sizes it, inflates the layout named by getLayoutName
 * into the content area and calls setupContent, then styles and wires the title bar; initViews
 * runs after that. Clicks on the title icons, and on any view given this listener, arrive in
 * onClick and go to overridable hooks. View fields stay null until onCreate has run.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.overseas.sdk.R;

import smwl.skin.ElementTracker;
import smwl.util.ActivityUtil;
import smwl.util.ResourceUtil;
import smwl.util.ToastUtil;
import smwl.util.ViewUtil;
import smwl.debug.DebugUtil;
import smwl.log.Logger;

/**
 * 一个有标题栏的弹窗基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Counts taps on the title. At ten taps it opens the debug page and resets to zero; nothing
     * else resets it, so taps made at any point in the dialog's life add up.
     */
    private int clickCount = 0; // 用于辅助打开 SDK 的调试界面

    protected Activity activity;
    protected Activity hostContext; // 同 activity，供按名称查找视图的子类使用
    protected Context context;
    protected View rootView; // 根布局
    protected FrameLayout contentLayout; // 装内容的地方
    protected View contentView;

    private View titleBar, dividerLine; // 标题栏
    private ImageView leftButton; // 左右关闭指示
    protected ImageView rightButton;
    /**
     * Read in buildViews only after setupContent has returned, so a subclass that hides the title
     * bar there also skips the title bar and page styling.
     */
    protected boolean titleBarHidden; // 标题栏是否隐藏
    /**
     * Set only by setRightIcon. It affects styling only if that call happens inside setupContent,
     * because rightButton is assigned in buildViews and the styles are applied right after
     * setupContent.
     */
    protected boolean serviceIcon;
    private TextView titleView; // 标题
    /**
     * Orientation label last applied by updateLayoutSize; it starts empty, so the first call
     * always applies a size.
     */
    private String sizeLabel = "";

    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "base_dialog_style"));
        // The cast means the dialog must be built with an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.hostContext = activity;
        this.context = context;
        setOwnerActivity(activity);

        android.view.Window window = getWindow();
        // The no-title feature must be requested before any content is set, so it is done here
        // rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(context, "c50_black"));

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1f;
        attributes.dimAmount = 0.1f;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public int getColorRes(String name) {
        return ResourceUtil.getColorId(context, name);
    }

    public String getString(String name) {
        if (context != null) {
            return ResourceUtil.getString(context, name);
        }

        return "";
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void hideTitleBar() {
        titleBarHidden = true;
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }

        if (dividerLine != null) {
            dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed 340dp width with wrapped height. Subclasses call it from setupContent, after
     * updateLayoutSize has already sized the root, so this size replaces that one.
     */
    protected void applyCompactSize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ResourceUtil.dpToPx(activity, 340.0F);
        params.gravity = Gravity.CENTER;
        rootView.setLayoutParams(params);
    }

    /**
     * MATCH_PARENT for both the root view and the window.
     */
    public void setFullScreen() {
        // buildViews replaces these root params right away through updateLayoutSize; the window
        // attributes below are what keep the window itself full screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by looking up their ids by name at click time. With a null
        // context getIdRes returns 0.
        if (v.getId() == getIdRes("iv_top_left_base")) {
            onLeftClick();
        } else if (v.getId() == getIdRes("iv_top_right_base")) {
            onRightClick();
        } else {
            onOtherClick(v);
        }
    }

    /**
     * By default both title buttons end in onCancel and other views end in onViewClick, and both
     * do nothing here.
     */
    protected void onLeftClick() { onCancel(); }

    protected void onRightClick() { onCancel(); }

    protected void onOtherClick(View v) { onViewClick(v); }

    /** Title bar buttons of dialogs that do not override onLeftClick/onRightClick. */
    protected void onCancel() {}

    /** Clicks on content views of dialogs that do not override onOtherClick. */
    protected void onViewClick(View v) {}

    /** Hook for releasing what the dialog holds. */
    protected void onRelease() {}

    /** Hook run once the base layout and the getLayoutName() content exist. */
    protected void initViews() {}

    /** Looks through the whole dialog, title bar and content. */
    protected View findViewByName(String name) { return rootView.findViewById(getIdRes(name)); }

    protected String getStringByName(String name) { return getString(name); }

    protected int getIdByName(String name) { return getIdRes(name); }

    /** For dialogs that bring their own title and close buttons; safe to call again. */
    protected void prepareContent() { hideTitleBar(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtil.prepare(activity);
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        Logger.infoWithTag("【 Page 】", "show dialog: " + this.getClass().getName());

        // buildViews must run first, because it is the only place the view fields are assigned,
        // and initViews may use them.
        buildViews();
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Sizes again after showing. buildViews has already stored the orientation label, so the
        // root changes only if the orientation differs from when the dialog was created.
        updateLayoutSize();
    }

    public int getIdRes(String name) {
        if (context != null) {
            return ResourceUtil.getId(context, name);
        }

        return 0;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().show(activity, msg);
    }

    /**
     * Searches only the subclass content, not the whole root as findViewByName does; usable once
     * inflateContent has run.
     */
    public View findChildView(String name) {
        return contentView.findViewById(getIdRes(name));
    }

    @Override
    public View findViewById(int id) {
        return null;
    }

    public void setRightIcon(int resId) {
        rightButton.setImageResource(resId);
        // Only the service drawable changes the style choice, and setting another icon later never
        // clears the flag.
        if (resId == R.drawable.sm_ic_service) {
            serviceIcon = true;
        }
    }

    protected void setupContent() {}

    protected abstract String getLayoutName();

    private void inflateContent(LayoutInflater inflater) {
        // Inflated with no parent, so the XML root's layout params are dropped and replaced by the
        // ones added below.
        contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, getLayoutName()), null);

        contentLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getId(activity, "base_content_layout"));

        int orientation = activity.getResources().getConfiguration().orientation;

        // Horizontal padding is 64dp on each side in landscape and 32dp otherwise; at density 3
        // that is 192px or 96px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int padding = ResourceUtil.dpToPx(context, 64.0F);
            contentView.setPadding(padding, 0, padding, 0);

        } else {
            int padding = ResourceUtil.dpToPx(context, 32.0F);
            contentView.setPadding(padding, 0, padding, 0);

        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(contentView, params);

        // Runs last, so subclasses can find their views with findChildView and can already resize
        // the root or hide the title bar.
        setupContent();
    }

    private void buildViews() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The frame must exist before inflateContent, which looks up base_content_layout inside
        // it.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "sm_base_dialog_layout"), null);
        setContentView(rootView);

        setFullScreen();
        updateLayoutSize();

        titleBar = rootView.findViewById(getIdRes("lay_title_base"));
        dividerLine = rootView.findViewById(getIdRes("view_line_base"));

        leftButton = (ImageView) rootView.findViewById(getIdRes("iv_top_left_base"));
        rightButton = (ImageView) rootView.findViewById(getIdRes("iv_top_right_base"));
        titleView = (TextView) rootView.findViewById(getIdRes("tv_title_base"));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        ViewUtil.addPressEffect(leftButton, 0.8f);
        ViewUtil.addPressEffect(rightButton, 0.8f);

        inflateContent(inflater);

        if (!titleBarHidden) {
            ElementTracker.applyStyle(context, titleBar, "default_conf.title_bar");
            ElementTracker.applyStyle(context, titleView, "default_conf.title_bar.title");
            ElementTracker.applyStyle(context, leftButton, "default_conf.title_bar.icon_back");
            ElementTracker.applyStyle(context, dividerLine, "default_conf.title_bar.dividing_line");
            ElementTracker.applyStyle(context, rootView, "default_conf.page");

            if (serviceIcon) {
                ElementTracker.applyStyle(context, rightButton, "default_conf.title_bar.icon_service");
            } else {
                ElementTracker.applyStyle(context, rightButton, "default_conf.title_bar.icon_close");
            }
        }

        setupTitleClick();
    }

    private void updateLayoutSize() {
        if (rootView != null) {
            // 测量 宽高布局大小
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int orientation = activity.getResources().getConfiguration().orientation;

            String label = "";
            Logger.debug("orientation="+orientation);

            // The branch depends on real display pixels; the orientation value is only logged. In
            // portrait the width is the screen width minus 20dp and the height equals the screen
            // width, so 1080px at density 3 gives 1020 by 1080. In landscape the width is 70% of
            // the screen width, truncated, and the height is the screen height minus 50 raw
            // pixels, so 2400 by 1080 gives 1680 by 1030.
            if (height > width) {
                //竖屏
                int screenWidth = ResourceUtil.getScreenWidth(activity);
                int dialogHeight = ResourceUtil.getScreenWidth(activity);
                params.width = screenWidth - ResourceUtil.dpToPx(activity, 20.0F);
                params.height = dialogHeight;
                label = "竖屏";

            } else {
                //横屏
                params.width = (int) (ResourceUtil.getScreenWidth(activity) * 0.7);
                params.height = ResourceUtil.getScreenHeight(activity) - 50;
                label = "横屏";
            }

            // Params are applied only when the label changes, so repeated calls in the same
            // orientation keep any size a subclass set in the meantime.
            if (!sizeLabel.equals(label)) {
                Logger.debug("设置dialog大小==="+label);
                sizeLabel = label;
                params.gravity = Gravity.CENTER;
                rootView.setLayoutParams(params);
            }
        }
    }

    private void setupTitleClick() {
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    if (clickCount >= 10) {
                        clickCount = 0;
                        DebugUtil.openDebugPage(context);
                    }
                }
            });
        }
    }

    /**
     * Gives all four corners the same radius, filling the x and y radius for each corner. Sizes
     * are used as pixels. With hasFillColor false the fill is transparent and only the stroke
     * shows.
     */
    protected GradientDrawable createRoundedDrawable(int cornerRadius, int fillColor, int strokeColor,
                                                     boolean hasFillColor, int strokeWidth) {
        // 创建圆角数组（四个圆角相同）
        float[] radii = new float[]{
                cornerRadius, cornerRadius, // 左上角
                cornerRadius, cornerRadius, // 右上角
                cornerRadius, cornerRadius, // 右下角
                cornerRadius, cornerRadius  // 左下角
        };

        // 创建GradientDrawable并设置属性
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii); // 设置圆角
        shape.setColor(hasFillColor ? fillColor : Color.TRANSPARENT); // 设置填充颜色
        shape.setStroke(strokeWidth, strokeColor); // 设置边框颜色和宽度

        return shape;
    }


}
