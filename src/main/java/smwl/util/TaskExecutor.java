/*
 * Runs background tasks on one shared cached thread pool. It reuses an idle thread or else starts
 * a new one, so no task waits behind another.
 */
package smwl.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池（HTTPS 请求、ping、硬件扫描），可同时运行多个任务。
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
