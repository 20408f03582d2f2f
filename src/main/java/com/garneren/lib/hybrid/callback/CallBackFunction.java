package com.garneren.lib.hybrid.callback;

/**
 * Answers one call of a web page: {@code data} (JSON) is handed to the page's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
