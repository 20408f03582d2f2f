/*
 * Result callback for an API call: onSuccess carries the data string, onFailed a numeric code and
 * a message.
 */
package com.garneren.lib.login;

public interface ApiCallback {

    void onSuccess(String data);

    void onFailed(int code, String msg);
}
