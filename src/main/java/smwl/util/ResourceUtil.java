/*
 * Resolves resource ids by name at run time within the app's own package. It also converts dp to
 * pixels, reads the screen size and tests whether an Activity can still be used.
 */
package smwl.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按名字查找资源（Resources.getIdentifier），以及尺寸换算
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists. So every id wrapper
     * returns 0 for a missing name, and callers must check for it.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /** 字符串资源，找不到时返回 "" */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isActivityAlive(Activity activity) {
        // Both flags are checked because isDestroyed can be true while isFinishing is false, for
        // example after a configuration change.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
