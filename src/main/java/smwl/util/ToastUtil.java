/*
 * Shows short toasts through one shared instance that remembers the last Toast and cancels it
 * before showing the next. Calls made off the main thread are passed to DelayedTaskRunner.post
 * instead of being shown directly.
 */
package smwl.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短 Toast，新消息替换旧消息，不排队
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Toast toast;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context ctx, final String msg) {
        // The application context is kept so that a posted task does not hold on to the caller's
        // Activity.
        final Context appContext = ctx.getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DelayedTaskRunner.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, msg);
                }
            });
            return;
        }
        showNow(appContext, msg);
    }

    private void showNow(Context appContext, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
