package com.garneren.lib.hybrid.behavior;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviours for one web page, handed to {@code PascHybrid.with(config)} before start. They win over
 * the app-wide ones of the same name while that page is open.
 */
public class WebPageConfig {
    private final Map<String, BehaviorHandler> behaviors;

    private WebPageConfig(Map<String, BehaviorHandler> behaviors) {
        this.behaviors = behaviors;
    }

    public BehaviorHandler getBehavior(String name) {
        return behaviors.get(name);
    }

    public static class Builder {
        private final Map<String, BehaviorHandler> behaviors = new HashMap<>();

        public Builder addCustomerBehavior(String name, BehaviorHandler handler) {
            behaviors.put(name, handler);
            return this;
        }

        public WebPageConfig create() {
            return new WebPageConfig(new HashMap<>(behaviors));
        }
    }
}
