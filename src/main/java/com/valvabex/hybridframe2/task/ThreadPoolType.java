package com.valvabex.hybridframe2.task;

/** queue: one thread, tasks run in the order they are started; pool: tasks run side by side. */
public enum ThreadPoolType {
    queue, pool
}
