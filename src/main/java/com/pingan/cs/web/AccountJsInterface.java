/*
 * Exposes a goBack method that page JavaScript in a WebView can call; it finishes the Activity
 * passed in at construction.
 */
package com.pingan.cs.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class AccountJsInterface {
    Activity activity;

    public AccountJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goBack() {
        activity.finish();
    }
}
