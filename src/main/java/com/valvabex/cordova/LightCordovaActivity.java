package com.valvabex.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The plugins' web container: shows the page given in {@link #EXTRA_URL}; the payment bridge
 * marks a finished payment and hands its result to the page's script.
 */
public class LightCordovaActivity extends Activity {
    public static final String EXTRA_URL = "url";

    private WebView webView;
    private boolean paymentFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void setPaymentFinished(boolean finished) {
        paymentFinished = finished;
    }

    public void loadJavascript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
