/*
 * Queues tasks on one shared background thread, so a slow task delays every task after it and no
 * two tasks run at once.
 */
package smst.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上传的后台线程：单线程，事件和重发按提交顺序执行
 */
public class AsyncExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
