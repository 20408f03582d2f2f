/*
 * Base response model holding a return code and message, with a success test against one fixed
 * code.
 */
package com.talbevo.tech.sdk.nfc.model;

import android.text.TextUtils;

public class Resp {
    private String RTN_CODE;
    private String RTN_MSG;
    private final String RTN_CODE_OK = "000000";

    public String getRTN_CODE() {
        return RTN_CODE;
    }

    public void setRTN_CODE(String value) {
        this.RTN_CODE = value;
    }

    public String getRTN_MSG() {
        return RTN_MSG;
    }

    public void setRTN_MSG(String value) {
        this.RTN_MSG = value;
    }

    /**
     * False for a null or empty code; otherwise true only on an exact match with RTN_CODE_OK.
     */
    public boolean isSuccess() {
        return TextUtils.isEmpty(RTN_CODE) ? false : RTN_CODE.equals(RTN_CODE_OK);
    }
}
