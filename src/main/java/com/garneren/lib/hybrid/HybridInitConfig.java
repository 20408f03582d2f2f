package com.garneren.lib.hybrid;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.HybridInitCallback;
import com.garneren.lib.hybrid.callback.OldLogicCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide web set-up handed to {@link PascHybrid#init}: the behaviours pages call by name, and the
 * app's callbacks.
 */
public class HybridInitConfig {
    private final Map<String, BehaviorHandler> behaviors = new HashMap<>();
    private HybridInitCallback hybridInitCallback;
    private OldLogicCallback oldLogicCallback;

    public HybridInitConfig addCustomerBehavior(String name, BehaviorHandler handler) {
        behaviors.put(name, handler);
        return this;
    }

    public HybridInitConfig setHybridInitCallback(HybridInitCallback callback) {
        this.hybridInitCallback = callback;
        return this;
    }

    public HybridInitConfig setOldLogicCallback(OldLogicCallback callback) {
        this.oldLogicCallback = callback;
        return this;
    }

    public BehaviorHandler getBehavior(String name) {
        return behaviors.get(name);
    }

    public HybridInitCallback getHybridInitCallback() {
        return hybridInitCallback;
    }

    public OldLogicCallback getOldLogicCallback() {
        return oldLogicCallback;
    }
}
