/*
 * A process-wide singleton over a cached thread pool. Each task starts at once on an idle or new
 * thread, so no task waits behind a slow one. Threads left idle are reclaimed by the pool, and
 * this class never shuts it down.
 */
package net.shared.android.core.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on background threads.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
