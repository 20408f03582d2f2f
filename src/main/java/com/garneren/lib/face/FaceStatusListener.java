/*
 * Interface that receives on and off events from FaceLibManager.notifyStatusChanged.
 */
package com.garneren.lib.face;

public interface FaceStatusListener {
    void onStatusOn();

    void onStatusOff();
}
