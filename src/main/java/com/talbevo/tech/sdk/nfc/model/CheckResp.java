/*
 * Response model that adds a boolean RESULT flag to the return code and message inherited from
 * Resp.
 */
package com.talbevo.tech.sdk.nfc.model;

public class CheckResp extends Resp {
    private boolean RESULT;

    public boolean isRESULT() {
        return RESULT;
    }

    public void setRESULT(boolean value) {
        this.RESULT = value;
    }
}
