/*
 * Receives certification outcomes broadcast by CertificationManager.dispatchResult as a result
 * code and a string payload.
 */
package com.garneren.lib.certification;

public interface CertificationListener {
    void onResult(int resultCode, String data);
}
