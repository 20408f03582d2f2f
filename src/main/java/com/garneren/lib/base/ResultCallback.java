package com.garneren.lib.base;

/**
 * A LoginAction whose work is {@link #onResult()}.
 */
public abstract class ResultCallback implements LoginAction {

    public abstract void onResult();

    @Override
    public void execute() {
        onResult();
    }
}
