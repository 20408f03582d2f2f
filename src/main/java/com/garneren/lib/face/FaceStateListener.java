/*
 * Interface that receives start, success and failure events from FaceLibManager's notifyState
 * methods.
 */
package com.garneren.lib.face;

public interface FaceStateListener {
    void onStart();

    void onSuccess(String faceId);

    void onFailed(int errorCode, String errorMsg);
}
