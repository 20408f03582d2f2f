package com.garneren.lib.base;

/**
 * A LoginAction whose work is {@link #onLoginSuccess()}.
 */
public abstract class LoginCallback implements LoginAction {

    public abstract void onLoginSuccess();

    @Override
    public void execute() {
        onLoginSuccess();
    }
}
