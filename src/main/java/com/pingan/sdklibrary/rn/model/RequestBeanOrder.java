package com.pingan.sdklibrary.rn.model;

/** Body of the order-list request. */
public class RequestBeanOrder {
    private String mobileNo;
    private String encryptUuid;
    private String token;
    private String tagFlag;
    private String page;
    private String rows;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEncryptUuid(String encryptUuid) {
        this.encryptUuid = encryptUuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTagFlag(String tagFlag) {
        this.tagFlag = tagFlag;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
