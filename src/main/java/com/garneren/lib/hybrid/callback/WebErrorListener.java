package com.garneren.lib.hybrid.callback;

/**
 * Reports a WebView error as an int code plus the related url.
 */
public interface WebErrorListener {

    /**
     * @param errCode 错误码
     * @param url
     */
    void onWebError(int errCode, String url);
}
