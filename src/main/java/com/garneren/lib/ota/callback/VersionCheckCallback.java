package com.garneren.lib.ota.callback;

/**
 * Steps of a version check; override the ones the screen shows.
 */
public abstract class VersionCheckCallback {

    /** The check starts. */
    public void onStart() {
    }

    /** The backend answered. */
    public void onSuccess() {
    }

    /** The backend could not be asked or answered with an error. */
    public void onFailed(String message) {
    }

    public void onNoNewVersion() {
    }

    /** A newer version exists; force: it must be installed to go on. */
    public void onNewVersionFound(boolean force) {
    }
}
