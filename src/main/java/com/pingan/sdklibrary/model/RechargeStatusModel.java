package com.pingan.sdklibrary.model;

/** A top-up's state sent to JS: status "2" running (with progress), "1" done, "0" failed (with serverCode), "-1" unknown. */
public class RechargeStatusModel {
    private String status;
    private String progress;
    private String serverCode;
    private String msg;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
