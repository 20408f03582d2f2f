/*
 * Receives success, progress and failure events for a load run, each carrying an int code and a
 * message.
 */
package com.talbevo.tech.sdk.nfc.listener;

public interface CreditForLoadListener {
    void onSucceed(int code, String message);

    void onProgress(int code, String message);

    void onFailed(int code, String message);
}
