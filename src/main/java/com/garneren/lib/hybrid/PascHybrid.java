package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.hybrid.callback.ToolBarCallback;
import com.garneren.lib.hybrid.callback.WebActivityDestroyCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the web screens: holds the app-wide set-up, opens {@link PascWebviewActivity} and
 * keeps the page callbacks that behaviours answer later.
 */
public class PascHybrid {
    static final String EXTRA_STRATEGY = "hybrid_web_strategy";
    static final String EXTRA_PAGE_CONFIG = "hybrid_page_config";

    private static final PascHybrid INSTANCE = new PascHybrid();

    private HybridInitConfig initConfig = new HybridInitConfig();
    private WebPageConfig nextPageConfig;
    private final Map<Integer, WebPageConfig> pageConfigs = new HashMap<>();
    private int nextPageKey = 1;
    private final Map<String, CallBackFunction> callBackFunctions = new HashMap<>();
    private ActivityResultCallback activityResultCallback;
    private ToolBarCallback toolBarCallback;
    private WebActivityDestroyCallback webActivityDestroyCallback;

    public static PascHybrid getInstance() {
        return INSTANCE;
    }

    public void init(HybridInitConfig config) {
        this.initConfig = config;
    }

    public HybridInitConfig getInitConfig() {
        return initConfig;
    }

    /** The behaviours of {@code config} apply to the page opened by the next {@link #start}. */
    public PascHybrid with(WebPageConfig config) {
        this.nextPageConfig = config;
        return this;
    }

    public void start(Context context, WebStrategy strategy) {
        Intent intent = new Intent(context, PascWebviewActivity.class);
        intent.putExtra(EXTRA_STRATEGY, strategy);
        if (nextPageConfig != null) {
            int key = nextPageKey++;
            pageConfigs.put(key, nextPageConfig);
            intent.putExtra(EXTRA_PAGE_CONFIG, key);
            nextPageConfig = null;
        }
        if (!(context instanceof Activity) || strategy.activityStartModle == 1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    WebPageConfig takePageConfig(int key) {
        return pageConfigs.remove(key);
    }

    /** The page's own behaviour of that name, else the app-wide one, else null. */
    BehaviorHandler findBehavior(WebPageConfig pageConfig, String name) {
        BehaviorHandler handler = pageConfig == null ? null : pageConfig.getBehavior(name);
        return handler != null ? handler : initConfig.getBehavior(name);
    }

    public void saveCallBackFunction(String name, CallBackFunction function) {
        callBackFunctions.put(name, function);
    }

    /** Answers the callback saved under {@code name} with code 0 and {@code data}. */
    public void triggerCallbackFunction(String name, Object data) {
        CallBackFunction function = callBackFunctions.get(name);
        if (function != null) {
            NativeResponse response = new NativeResponse();
            response.data = data;
            function.onCallBack(new Gson().toJson(response));
        }
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        this.activityResultCallback = callback;
    }

    ActivityResultCallback getActivityResultCallback() {
        return activityResultCallback;
    }

    public void setToolBarCallback(ToolBarCallback callback) {
        this.toolBarCallback = callback;
    }

    ToolBarCallback getToolBarCallback() {
        return toolBarCallback;
    }

    public void setWebActivityDestroyCallback(WebActivityDestroyCallback callback) {
        this.webActivityDestroyCallback = callback;
    }

    WebActivityDestroyCallback getWebActivityDestroyCallback() {
        return webActivityDestroyCallback;
    }
}
