/*
 * Callback with a single onRetry hook, stored and handed back by LoginManager's retry listener
 * setter and getter.
 */
package com.garneren.lib.login;

public interface RetryListener {
    void onRetry();
}
