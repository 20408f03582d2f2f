package com.valvabex.hybridframe2.task;

/**
 * One step run by {@link TaskExecutor}. The first step of a chain gets the first constructor
 * parameter (or null); each later step gets what the step before it returned.
 */
public abstract class BackgroundTask<Params, Progress, Output> {
    final Params param;

    @SafeVarargs
    public BackgroundTask(Params... params) {
        this.param = params != null && params.length > 0 ? params[0] : null;
    }

    public abstract Output execute(Params param);
}
