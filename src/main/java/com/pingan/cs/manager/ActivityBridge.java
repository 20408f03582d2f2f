package com.pingan.cs.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the main screen tell pages opened from it whether a feature is on: the screen adds a
 * {@link Callback} while it lives and releases it when it is destroyed.
 */
public class ActivityBridge {

    public interface Callback {
        boolean isEnabled();
    }

    private static final ActivityBridge INSTANCE = new ActivityBridge();

    private final List<Callback> callbacks = new ArrayList<>();

    public static ActivityBridge getInstance() {
        return INSTANCE;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** True while some added callback says its feature is on. */
    public boolean isEnabled() {
        for (Callback callback : callbacks) {
            if (callback.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        callbacks.clear();
    }
}
