/*
 * One process-wide cached thread pool: idle threads are reused, and a new thread is created
 * whenever all are busy, with no upper bound.
 */
package app.sdk.core.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: <共享的后台线程池><br>
 */
public class ExecutorPool {

    private static final ExecutorPool instance = new ExecutorPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
