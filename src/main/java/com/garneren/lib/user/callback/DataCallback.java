package com.garneren.lib.user.callback;

/**
 * Receives a request outcome: a failure code and message, or typed data.
 */
public interface DataCallback<Data> {
    // 请求失败
    void onFailed(String rspCode, String rspMsg);

    // 请求成功
    void onSuccess(Data data);
}
