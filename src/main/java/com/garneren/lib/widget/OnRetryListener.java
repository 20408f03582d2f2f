package com.garneren.lib.widget;

/**
 * Called when the user asks to load again after an error.
 */
public interface OnRetryListener {

    void onRetry();
}
