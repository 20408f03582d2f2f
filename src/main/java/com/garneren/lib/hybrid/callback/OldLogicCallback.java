package com.garneren.lib.hybrid.callback;

import android.content.Intent;

import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;
import com.tencent.smtt.sdk.WebView;

/**
 * Hooks for pages written against the older page interface: extra JS objects, URL schemes the app
 * handles itself, close and result handling. Set with {@link com.garneren.lib.hybrid.HybridInitConfig}
 * and called by the web screen.
 */
public interface OldLogicCallback {

    /** The web screen is being closed by its close button. */
    void oldNativeClose(PascWebviewActivity activity);

    /** The web view is set up: add the JS objects old pages call. */
    void oldInterfaceCallback(WebCommonTitleView view, WebView webView);

    /** The title bar is set up: add the collection (favourite) action if the app has one. */
    void oldCollection(WebCommonTitleView webCommonTitleView);

    /** @return true when the app handled {@code url} and the web view must not load it */
    boolean oldInterceptCallback(WebView view, String url);

    void oldActivityResultCallback(WebView webView, int keyCode, int resultCode, Intent data);

    void onInterceptPageStarted(WebView url, String title);
}
