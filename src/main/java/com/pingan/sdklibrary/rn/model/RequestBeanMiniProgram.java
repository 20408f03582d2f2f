/*
 * Holds four request parameters as plain properties that callers set and read back unchanged. rows
 * is an int and defaults to 0 if never set, while page is a String, so callers must supply the
 * page as text.
 */
package com.pingan.sdklibrary.rn.model;

public class RequestBeanMiniProgram {

    private String programName;
    private int rows;
    private String page;
    private String merchantCode;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
}
