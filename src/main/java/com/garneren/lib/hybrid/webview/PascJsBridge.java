package com.garneren.lib.hybrid.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;

/**
 * The JS object through which a page calls a native behaviour by its registered name:
 * {@code PascHybridNative.callHandler("PASC.app.getUserInfo", "{...}", "7")}. The behaviour runs on
 * the main thread; its answer comes back as {@code PascHybridCallback("7", "<json>")}.
 */
public class PascJsBridge {
    public static final String JS_NAME = "PascHybridNative";
    public static final String JS_CALLBACK = "PascHybridCallback";

    /** Finds the behaviour registered for a name, or null. */
    public interface BehaviorFinder {
        BehaviorHandler find(String name);
    }

    private final Activity activity;
    private final PascWebView webView;
    private final BehaviorFinder finder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PascJsBridge(Activity activity, PascWebView webView, BehaviorFinder finder) {
        this.activity = activity;
        this.webView = webView;
        this.finder = finder;
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallBackFunction function = new CallBackFunction() {
                    @Override
                    public void onCallBack(String json) {
                        if (!activity.isFinishing()) {
                            webView.answer(callbackId, json);
                        }
                    }
                };
                BehaviorHandler handler = finder.find(name);
                if (handler == null) {
                    NativeResponse response = new NativeResponse();
                    response.code = -1;
                    response.message = "no native behavior " + name;
                    function.onCallBack(new Gson().toJson(response));
                    return;
                }
                handler.handler(activity, data, function, new NativeResponse());
            }
        });
    }
}
