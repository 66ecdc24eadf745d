/*
 * Eager singleton around one main-looper Handler; post and postDelayed queue work from any thread
 * to run on the UI thread.
 */
package smwl.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行器：切到 UI 线程，或延时在 UI 线程执行。
 */
public class DelayedTaskRunner {
    private static final DelayedTaskRunner INSTANCE = new DelayedTaskRunner();
    /**
     * Bound to the main looper when created, so it does not matter which thread creates it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedTaskRunner getInstance() {
        return INSTANCE;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
