package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 WebChromeClient (see {@link WebView}): title and progress hooks.
 */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
