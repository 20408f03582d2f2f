package com.pingan.sdklibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import wendu.dsbridge.DWebView;

/**
 * The SDK's web view (missing from the first commit, written from WebViewActivity's calls): a DSBridge web
 * view under a thin loading bar shown while a page loads, with the settings the screen sets.
 */
public class PaWebView extends FrameLayout {

    private final DWebView web;
    private final ProgressBar bar;

    public PaWebView(Context context) {
        this(context, null);
    }

    public PaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new DWebView(context);
        addView(web, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public DWebView getWeb() {
        return web;
    }

    /** Height of the loading bar in dp. */
    public void setBarHeight(int dp) {
        bar.getLayoutParams().height = Math.round(dp * getResources().getDisplayMetrics().density);
        bar.requestLayout();
    }

    public String getUserAgentString() {
        return web.getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        web.getSettings().setUserAgentString(userAgent);
    }

    public void setUseWideViewPort(boolean use) {
        web.getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        web.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        web.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        web.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        web.getSettings().setDomStorageEnabled(enabled);
    }

    public void setAllowFileAccess(boolean allow) {
        web.getSettings().setAllowFileAccess(allow);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean can) {
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(can);
    }

    public void setCacheMode(int mode) {
        web.getSettings().setCacheMode(mode);
    }

    public void addJavascriptObject(Object object, String namespace) {
        web.addJavascriptObject(object, namespace);
    }

    public void setJavascriptCloseWindowListener(DWebView.JavascriptCloseWindowListener listener) {
        web.setJavascriptCloseWindowListener(listener);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    /** The client decides on links; the loading bar shows from a page's start to its end. */
    public void setWebViewClient(final WebViewClient client) {
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bar.setVisibility(VISIBLE);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bar.setVisibility(GONE);
                client.onPageFinished(view, url);
            }
        });
    }
}
