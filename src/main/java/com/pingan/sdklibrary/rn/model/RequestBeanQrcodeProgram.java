/*
 * Holds the scan UUID and a client type as plain String properties.
 */
package com.pingan.sdklibrary.rn.model;

/**
 * qrcodeUUID : 扫码uuid
 */
public class RequestBeanQrcodeProgram {

    /**
     * Package-private, so code in this package can bypass the accessors.
     */
    String qrcodeUUID;

    String clientType;

    public String getQrcodeUUID() {
        return qrcodeUUID;
    }

    public void setQrcodeUUID(String qrcodeUUID) {
        this.qrcodeUUID = qrcodeUUID;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
