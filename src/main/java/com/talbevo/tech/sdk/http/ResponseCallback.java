package com.talbevo.tech.sdk.http;

/**
 * Answer of one request: the reply parsed into T, or the text of a failed call (the exception's
 * toString when the call itself failed, "HTTP &lt;code&gt;" for an error status).
 */
public interface ResponseCallback<T> {
    void onSuccess(T t);

    void onNetworkError(String msg);
}
