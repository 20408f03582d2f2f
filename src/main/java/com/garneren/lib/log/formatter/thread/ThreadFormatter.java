/*
 * Formats a Thread as "Thread: " plus its name, e.g. "Thread: main"; data that is not a Thread
 * fails the cast.
 */
package com.garneren.lib.log.formatter.thread;

public class ThreadFormatter implements IThreadFormatter {
    @Override
    public String format(Object data) {
        Thread thread = (Thread) data;
        return formatThread(thread);
    }

    public String formatThread(Thread thread) {
        return "Thread: " + thread.getName();
    }
}
