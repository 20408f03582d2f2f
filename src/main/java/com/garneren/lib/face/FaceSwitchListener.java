/*
 * Interface that receives on and off events from FaceLibManager.notifySwitchChanged.
 */
package com.garneren.lib.face;

public interface FaceSwitchListener {
    void onSwitchOn();

    void onSwitchOff();
}
