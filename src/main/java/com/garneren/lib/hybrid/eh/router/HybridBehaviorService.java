package com.garneren.lib.hybrid.eh.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;

/**
 * Hands out the web behaviours of the {@link IBehavior} provider that the route tables register
 * (/web/service/manager), for the app's bridge registration.
 */
public class HybridBehaviorService {
    private static final HybridBehaviorService INSTANCE = new HybridBehaviorService();

    public static HybridBehaviorService getInstance() {
        return INSTANCE;
    }

    private IBehavior provider() {
        return ARouter.getInstance().navigation(IBehavior.class);
    }

    public BehaviorHandler NativeRouteBehaviorObject() {
        return provider().getNativeRouteBehavior();
    }

    public BehaviorHandler CallPhoneBehaviorObject() {
        return provider().getCallPhoneBehavior();
    }
}
