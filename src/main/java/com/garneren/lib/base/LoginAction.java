package com.garneren.lib.base;

/**
 * Work that needs a logged-in user; LoginHelper runs it at once when logged in, else after login.
 */
public interface LoginAction {
    void execute();
}
