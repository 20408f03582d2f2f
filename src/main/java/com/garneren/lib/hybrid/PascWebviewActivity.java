package com.garneren.lib.hybrid;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.HybridInitCallback;
import com.garneren.lib.hybrid.callback.OldLogicCallback;
import com.garneren.lib.hybrid.callback.ToolBarCallback;
import com.garneren.lib.hybrid.callback.WebActivityDestroyCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascJsBridge;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web screen: title bar, load progress and the page, whose calls reach the behaviours
 * registered in {@link HybridInitConfig} (or the page's own {@link WebPageConfig}). Opened by
 * {@link PascHybrid#start} with a {@link WebStrategy}, or by the routes /hybrid_browser/webView/simple
 * and /hybrid_government/webView/collection with the extras "url" and "static_title_content".
 */
public class PascWebviewActivity extends AppCompatActivity {
    private static final String FRAGMENT_TAG = "pasc_web";

    public PascWebviewFragment mWebviewFragment;
    private WebCommonTitleView titleView;
    private ProgressBar progressBar;
    private WebStrategy strategy;
    private WebPageConfig pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PascHybrid hybrid = PascHybrid.getInstance();
        Intent intent = getIntent();
        strategy = (WebStrategy) intent.getSerializableExtra(PascHybrid.EXTRA_STRATEGY);
        if (strategy == null) {
            strategy = new WebStrategy().setUrl(intent.getStringExtra("url"))
                    .setTitle(intent.getStringExtra("static_title_content"));
        }
        pageConfig = hybrid.takePageConfig(intent.getIntExtra(PascHybrid.EXTRA_PAGE_CONFIG, 0));
        if (!TextUtils.isEmpty(strategy.statusBarColor) && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(strategy.statusBarColor));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new WebCommonTitleView(this);
        titleView.setVisibility(strategy.toolBarVisibility == WebStrategy.TOOLBAR_VISIBLE ? View.VISIBLE : View.GONE);
        titleView.setTitle(strategy.title);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, 6);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mWebviewFragment = (PascWebviewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mWebviewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mWebviewFragment).commitNow();
        }
        mWebviewFragment = new PascWebviewFragment();
        mWebviewFragment.createViews(this);
        getSupportFragmentManager().beginTransaction().add(container.getId(), mWebviewFragment, FRAGMENT_TAG).commitNow();

        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OldLogicCallback oldLogic = hybrid.getInitConfig().getOldLogicCallback();
                if (oldLogic != null) {
                    oldLogic.oldNativeClose(PascWebviewActivity.this);
                }
                finish();
            }
        });
        setUpWebView(hybrid);
        if (!TextUtils.isEmpty(strategy.url)) {
            mWebviewFragment.mWebView.loadUrl(strategy.url);
        }
    }

    private void setUpWebView(final PascHybrid hybrid) {
        final PascWebView webView = mWebviewFragment.mWebView;
        HybridInitCallback initCallback = hybrid.getInitConfig().getHybridInitCallback();
        if (initCallback != null) {
            initCallback.setWebSettings(webView.getSettings());
            titleView.setCloseIcon(initCallback.titleCloseButton());
            String theme = initCallback.themeColorString();
            if (theme != null && Build.VERSION.SDK_INT >= 21) {
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(theme)));
            }
        }
        webView.addJavascriptInterface(new PascJsBridge(this, webView, new PascJsBridge.BehaviorFinder() {
            @Override
            public BehaviorHandler find(String name) {
                return hybrid.findBehavior(pageConfig, name);
            }
        }), PascJsBridge.JS_NAME);
        final OldLogicCallback oldLogic = hybrid.getInitConfig().getOldLogicCallback();
        if (oldLogic != null) {
            oldLogic.oldInterfaceCallback(titleView, webView);
            oldLogic.oldCollection(titleView);
        }
        ToolBarCallback toolBarCallback = hybrid.getToolBarCallback();
        if (toolBarCallback != null) {
            toolBarCallback.toolBarRecycleCallback(titleView, getApplicationContext(), true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return oldLogic != null && oldLogic.oldInterceptCallback(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (oldLogic != null) {
                    oldLogic.onInterceptPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleView.setCloseVisible(view.canGoBack());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(strategy.title)) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public WebCommonTitleView getTitleView() {
        return titleView;
    }

    @Override
    public void onBackPressed() {
        if (mWebviewFragment.photoViewPager != null && mWebviewFragment.photoViewPager.getVisibility() == View.VISIBLE) {
            mWebviewFragment.photoViewPager.setVisibility(View.GONE);
        } else if (mWebviewFragment.mWebView.canGoBack()) {
            mWebviewFragment.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = PascHybrid.getInstance().getActivityResultCallback();
        if (callback != null) {
            callback.activityResult(data, requestCode);
        }
        OldLogicCallback oldLogic = PascHybrid.getInstance().getInitConfig().getOldLogicCallback();
        if (oldLogic != null) {
            oldLogic.oldActivityResultCallback(mWebviewFragment.mWebView, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        WebActivityDestroyCallback callback = PascHybrid.getInstance().getWebActivityDestroyCallback();
        if (callback != null) {
            callback.webActivityDestroy();
        }
        super.onDestroy();
    }
}
