package com.garneren.lib.openplatform;

import java.util.HashSet;
import java.util.Set;

/**
 * The open platform: third-party pages first init the JS SDK with their app id
 * ({@link InitJSSDKBehavior}), then ask for the user's authorisation ({@link UserAuthBehavior}),
 * which the app's {@link OpenPlatformProvider} answers.
 */
public class PascOpenPlatform {
    private static final PascOpenPlatform INSTANCE = new PascOpenPlatform();

    private OpenPlatformProvider provider;
    private final Set<String> initedAppIds = new HashSet<>();

    public static PascOpenPlatform getInstance() {
        return INSTANCE;
    }

    public void init(OpenPlatformProvider provider) {
        this.provider = provider;
    }

    public OpenPlatformProvider getProvider() {
        return provider;
    }

    void markInited(String appId) {
        initedAppIds.add(appId);
    }

    boolean isInited(String appId) {
        return initedAppIds.contains(appId);
    }
}
