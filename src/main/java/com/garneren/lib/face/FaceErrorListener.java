/*
 * Interface that receives error codes and messages fanned out by FaceLibManager.notifyError.
 */
package com.garneren.lib.face;

public interface FaceErrorListener {
    void onError(int errorCode, String errorMsg);
}
