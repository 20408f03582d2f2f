package com.garneren.lib.ota.callback;

/**
 * Result of an update check.
 */
public abstract class UpdateCallback {

    public void onCheckResult(boolean hasUpdate) {
    }
}
