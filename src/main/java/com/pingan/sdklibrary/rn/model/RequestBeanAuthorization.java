package com.pingan.sdklibrary.rn.model;

/** Body of the token and user-info requests: the open platform's request code (empty for a new token). */
public class RequestBeanAuthorization {
    private String requestCode;

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
}
