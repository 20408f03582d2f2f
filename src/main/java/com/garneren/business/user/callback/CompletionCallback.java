/*
 * Single no-argument completion callback, added and removed through UserManagerApi.
 */
package com.garneren.business.user.callback;

public interface CompletionCallback {
    void onFinished();
}
