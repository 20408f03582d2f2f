/*
 * Shows the payment web page in a full-screen WebView and watches its navigation to detect
 * completion. The callback comes from PafCache, looked up by the key carried in the intent, and
 * this activity shares it with the JsBridge. When the page navigates to the end URL with a query
 * string, the query pairs become JSON for the callback. Alipay links go through a second WebView
 * that is never shown, which turns the app-launch URL into an intent. A WeChat result left by
 * PafWXPayEntryActivity is pushed into the page on resume.
 */
package com.valvabex.plmpayment.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvabex.plmpayment.PafPaymentSdk;
import com.valvabex.plmpayment.PafPaymentSdk.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : H5支付Activity.
 */
public class PafPaymentActivity extends Activity {
    private FrameLayout rootLayout;
    private WebView webView;
    private WebView zfbJumpView;

    private PayCallback callback;
    private String payUrl;
    private String endUrl;
    private boolean exitAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleExtra = getIntent().getBundleExtra("intent_extra");
        String keyCallback = bundleExtra.getString("bundle_paycallback");
        // The intent carries only the cache key. If a later startPay has cleared the cache, this
        // returns null and the end-URL check no longer reports.
        callback = (PayCallback) PafCache.getInstance().get(keyCallback);
        payUrl = bundleExtra.getString("bundle_url");
        endUrl = bundleExtra.getString("bundle_endurl");

        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this, callback), "AppPay");
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default WebViewClient forwards this call to the String overload below, so
                // both routes reach the end-URL check.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Example: with endUrl E and url E?a=1&b=2, the text after the one skipped
                // character is a=1&b=2, which gives {"a":"1","b":"2"}. Pairs without exactly one
                // '=' are dropped, so c, d= and e=f=g are all left out.
                if (url.startsWith(endUrl) && url.contains("?")) {
                    String substring = url.substring(endUrl.length() + 1);
                    String[] split = substring.split("&");
                    JSONObject jsonObject = new JSONObject();
                    String[] kv;
                    for (String s : split) {
                        kv = s.split("=");
                        if (kv.length == 2) {
                            try {
                                jsonObject.put(kv[0], kv[1]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(jsonObject.toString());
                        finish();
                        return false;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While the current page is the cashier index page, back presses go to the page
                // script instead of closing the activity.
                exitAllowed = !url.contains("yqb.com/cashier/various/index.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(payUrl);

        rootLayout.addView(webView);
        setContentView(rootLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when this view is still null. Otherwise it
        // destroys the jump view left from an earlier Alipay launch, so the next request builds a
        // fresh one.
        if (zfbJumpView != null) {
            zfbJumpView.removeAllViews();
            zfbJumpView.destroy();
            zfbJumpView = null;
        }
        int resultCode = PafSdkConfig.consumeResultCode();
        // Only a code set since the last consume is sent. Consuming resets it, so each WeChat
        // result reaches window.getWXPAYStatus once, as a quoted string.
        if (resultCode != -10000) {
            Log.d("PafPaymentActivity", "onResume: resultCode=" + resultCode);
            webView.loadUrl("javascript:window.getWXPAYStatus('" + resultCode + "')");
        }
    }

    public void openJumpPage(final String url) {
        // JsBridge calls this on the WebView's background thread, so the view work is posted to
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (zfbJumpView != null) {
                    zfbJumpView.loadUrl(url);
                } else {
                    // This view is never added to the layout; it only follows redirects until one
                    // becomes an app-launch URL.
                    zfbJumpView = new WebView(PafPaymentActivity.this);
                    WebSettings settings = zfbJumpView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    zfbJumpView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            Log.d("PafPaymentActivity", "mZFBJumpView:::shouldOverrideUrlLoading: " + url);
                            // From API 23 the check also accepts platformapi and startapp anywhere
                            // in the URL. Every other URL is loaded in this same view, and
                            // returning true stops the WebView's own load.
                            if (url.contains("platformapi/startapp")
                                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp"))) {
                                startAlipayIntent(url);
                            } else {
                                view.loadUrl(url);
                            }

                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            Log.d("PafPaymentActivity", "mZFBJumpView:::onPageStarted: " + url);
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                            Log.d("PafPaymentActivity", "mZFBJumpView:::shouldInterceptRequest: " + url);

                            return super.shouldInterceptRequest(view, url);
                        }
                    });
                    zfbJumpView.loadUrl(url);
                }
            }
        });
    }

    private void startAlipayIntent(String alipays) {

        Log.d("PafPaymentActivity", "startAlipayActivity: " + alipays);

        try {
            // URI_INTENT_SCHEME accepts intent: URIs as well as ordinary ones, which become a VIEW
            // intent with that data. Adding BROWSABLE and clearing the component and selector
            // limit the target to activities a browser link could open. A parse error or a missing
            // handler is caught and shown as a toast.
            Intent intent = Intent.parseUri(alipays,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PafPaymentSdk.showToast(this, "参数解析失败");
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, onKeyDown below handles BACK first. When exits are
        // blocked, the page's window.onNativeBack decides what happens.
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:window.onNativeBack()");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，且网页可以后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
