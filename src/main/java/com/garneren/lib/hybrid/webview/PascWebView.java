package com.garneren.lib.hybrid.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the web screens. Pages reach the app's behaviours through the JS object
 * {@link PascJsBridge#JS_NAME} it carries.
 */
public class PascWebView extends WebView {

    public PascWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Hands {@code json} to the page's callback {@code callbackId}. */
    public void answer(String callbackId, String json) {
        evaluateJavascript("window." + PascJsBridge.JS_CALLBACK + "&&" + PascJsBridge.JS_CALLBACK + "("
                + org.json.JSONObject.quote(callbackId) + "," + org.json.JSONObject.quote(json) + ")", null);
    }
}
