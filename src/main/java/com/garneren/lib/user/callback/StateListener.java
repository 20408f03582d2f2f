package com.garneren.lib.user.callback;

/**
 * Notified as content moves among loading, loaded and empty states.
 */
public interface StateListener {
    void onLoading();

    void onLoaded();

    void onEmpty();
}
