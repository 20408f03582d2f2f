package com.fenrenix.push.callback;

/**
 * Result of an alias or tag request to the gateway.
 */
public interface PushCallback {

    void onSuccess(String result);

    void onFail(int code, String message);
}
