package com.garneren.lib.base;

/**
 * Called once the permissions a screen asked for are granted.
 */
public interface PermissionCallback {
    void onGranted();
}
