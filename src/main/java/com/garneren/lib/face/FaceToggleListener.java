/*
 * Interface that receives enable and disable events from FaceLibManager.notifyEnabledChanged.
 */
package com.garneren.lib.face;

public interface FaceToggleListener {
    void onEnable();

    void onDisable();
}
