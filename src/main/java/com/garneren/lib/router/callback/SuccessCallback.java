/*
 * Callback with a single no-argument method, onSuccess, that carries no result data.
 */
package com.garneren.lib.router.callback;

public interface SuccessCallback {
    void onSuccess();
}
