package com.fenrenix.push.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work (service start, reports) on daemon threads.
 */
public final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(daemons("mpush-task"));

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Reports whose order matters (alias and tags: the last one set must arrive last) run one after another. */
    private static final ExecutorService IN_ORDER = Executors.newSingleThreadExecutor(daemons("mpush-report"));

    public static void executeInOrder(Runnable task) {
        IN_ORDER.execute(task);
    }

    private static ThreadFactory daemons(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
