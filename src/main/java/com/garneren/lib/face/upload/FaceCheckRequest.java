/*
 * JSON body for the open-or-override upload. checkType is an int and is written as a JSON number;
 * the other fields are written as strings under their annotated keys.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 人脸比对 参数
 */

public class FaceCheckRequest {

    @SerializedName("token")
    public String token;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("type")
    public String type;
    @SerializedName("system")
    public String system;

    @SerializedName("checkType")
    public int checkType;


    /**
     * uploadFaceByCheckType passes the device model as type and the OS release as system,
     * following this argument order.
     */
    public FaceCheckRequest(String token, String mobile, String contentType, String type, String system,
            int checkType) {
        this.token = token;
        this.mobile = mobile;
        this.contentType = contentType;
        this.type = type;
        this.system = system;
        this.checkType = checkType;
    }
}
