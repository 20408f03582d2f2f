/*
 * Pairs a merchant code with a program code as plain String properties; both start null, and the
 * setters store whatever they are given without checks.
 */
package com.pingan.sdklibrary.rn.model;

public class RequestBeanMiniProgramUpdate {

    private String merchantCode;
    private String programCode;

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }
}
