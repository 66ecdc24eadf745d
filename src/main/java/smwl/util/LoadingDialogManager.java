/*
 * Keeps one shared progress dialog that the user cannot cancel. show creates it unless one is
 * already up or the Activity is finishing. dismiss closes it and drops the reference, so the next
 * show builds a fresh one.
 */
package smwl.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用的加载框（不可取消），在主线程调用
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Context ctx) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A finishing Activity cannot host a new window, so nothing is shown and dialog keeps
        // whatever value it had.
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(ctx);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
            // 宿主 Activity 已销毁
        }
        dialog = null;
    }
}
