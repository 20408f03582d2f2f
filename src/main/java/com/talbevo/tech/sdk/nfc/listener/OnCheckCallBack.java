/*
 * Receives the outcome of a check, either as a pass flag or as a failure code with a message.
 */
package com.talbevo.tech.sdk.nfc.listener;

public interface OnCheckCallBack {
    void onCheckCompleted(boolean isPassed);

    void onCheckFailed(int code, String message);
}
