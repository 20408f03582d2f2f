/*
 * Shows a web page in a PaWebView whose URL and optional user-agent suffix come from the intent
 * extras "web_url" and "user_agent". With no URL the activity finishes at once; otherwise
 * initWebView configures the view, registers JsApi as the JavaScript bridge object and loads the
 * page. Page scripts can call closeWindow to finish the activity or asyn to get their argument
 * echoed back. Back presses walk the page history before finishing.
 */
package com.pingan.sdklibrary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.view.PaWebView;

import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class WebViewActivity extends AppCompatActivity {

    private final String TAG = "WebViewActivity";
    private String url;
    private String userAgent;
    private PaWebView mPaWebView;

    @SuppressLint({"HandlerLeak"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        mPaWebView = findViewById(R.id.web);
        url = getIntent().getStringExtra("web_url");
        userAgent = getIntent().getStringExtra("user_agent");
        // Returning straight after finish keeps initWebView from running and loading an empty URL.
        if (StringUtil.isEmpty(url)) {
            finish();
            return;
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The extra agent is appended after a space to the view's default string rather than
        // replacing it, so a default of "X" and an extra of "app/1" gives "X app/1".
        if (StringUtil.isNotEmpty(userAgent)) {
            String userAgentL = mPaWebView.getUserAgentString();
            mPaWebView.setUserAgentString(userAgentL + " " + userAgent);
        }
        mPaWebView.setBarHeight(4);
        mPaWebView.setClickable(false);
        mPaWebView.setUseWideViewPort(true);
        mPaWebView.setSupportZoom(true);// 设置可以支持缩放
        mPaWebView.setBuiltInZoomControls(false);// 不显示缩放工具
        mPaWebView.setJavaScriptEnabled(true);
        mPaWebView.setDomStorageEnabled(true);
        mPaWebView.setAllowFileAccess(true);
        mPaWebView.setJavaScriptCanOpenWindowsAutomatically(true);
        mPaWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        // Registered with a null namespace, so page scripts reach closeWindow and asyn by their
        // bare names.
        mPaWebView.addJavascriptObject(new JsApi(), null);
        mPaWebView.loadUrl(url);
        // Returning false lets this WebView load every navigated link itself instead of handing it
        // to another app.
        mPaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mPaWebView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                Log.d("jsbridge", "window.close is called in Javascript");
                return true;
            }
        });

    }

    /**
     * Finishes at once, ignoring page history, unlike onBackPressed.
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, outside this WebView.
     */
    public void openOutNetActivity(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onBackPressed() {
        // History is read from the inner view returned by getWeb, not from the PaWebView wrapper.
        if (mPaWebView.getWeb().canGoBack()) {
            mPaWebView.getWeb().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declared as an inner, non-static class so its methods can call finish on the enclosing
     * activity.
     */
    public class JsApi {
        @JavascriptInterface
        public Object closeWindow(Object msg) throws JSONException {
            finish();
            return null;
        }

        @JavascriptInterface
        public void asyn(Object msg, CompletionHandler<Object> handler) {
            // Completes at once with the same object it received, so the script's callback gets
            // its own argument back.
            handler.complete(msg);
        }
    }

}
