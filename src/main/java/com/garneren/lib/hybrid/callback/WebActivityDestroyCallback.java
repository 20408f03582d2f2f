package com.garneren.lib.hybrid.callback;

/**
 * Told when a web screen is destroyed.
 */
public interface WebActivityDestroyCallback {
    void webActivityDestroy();
}
