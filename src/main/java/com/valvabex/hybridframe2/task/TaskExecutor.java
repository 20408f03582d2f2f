package com.valvabex.hybridframe2.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs chains of {@link BackgroundTask}s off the main thread: on one serial queue, or on a shared
 * pool.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Builder withPool(ThreadPoolType type) {
        return new Builder(type);
    }

    public Builder with(ThreadPoolType type) {
        return new Builder(type);
    }

    public Builder inPool(ThreadPoolType type) {
        return new Builder(type);
    }

    public class Builder {
        private final ThreadPoolType type;
        private final List<BackgroundTask> tasks = new ArrayList<>();

        Builder(ThreadPoolType type) {
            this.type = type;
        }

        public Builder addTask(BackgroundTask task) {
            tasks.add(task);
            return this;
        }

        public Builder first(BackgroundTask task) {
            return addTask(task);
        }

        public Builder then(BackgroundTask task) {
            return addTask(task);
        }

        public Builder with(BackgroundTask task) {
            return addTask(task);
        }

        public Chain build() {
            return new Chain(type == ThreadPoolType.queue ? queue : pool, new ArrayList<>(tasks));
        }
    }

    public static class Chain {
        private final ExecutorService executor;
        private final List<BackgroundTask> tasks;

        Chain(ExecutorService executor, List<BackgroundTask> tasks) {
            this.executor = executor;
            this.tasks = tasks;
        }

        @SuppressWarnings("unchecked")
        public void start() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Object value = null;
                    for (int i = 0; i < tasks.size(); i++) {
                        BackgroundTask task = tasks.get(i);
                        try {
                            value = task.execute(i == 0 ? task.param : value);
                        } catch (RuntimeException e) {
                            Log.e("TaskExecutor", "task failed", e);
                            return;
                        }
                    }
                }
            });
        }
    }
}
