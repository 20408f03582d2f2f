/*
 * Interface a host screen implements to receive the WebView's page title and load progress, and to
 * answer file-chooser requests through the given ValueCallback.
 */
package com.garneren.lib.hybrid.callback;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public interface WebChromeClientCallback {
    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(int newProgress);

    void openFileChooser(ValueCallback<Uri> filePathCallback);

    void showFileChooser(ValueCallback<Uri[]> filePathCallback);
}
