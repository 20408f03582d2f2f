/*
 * Response model that adds a TXN_MAC2 string to the return code and message inherited from Resp.
 */
package com.talbevo.tech.sdk.nfc.model;

public class ApplyResp extends Resp {
    private String TXN_MAC2;

    public String getTXN_MAC2() {
        return TXN_MAC2;
    }

    public void setTXN_MAC2(String value) {
        this.TXN_MAC2 = value;
    }
}
