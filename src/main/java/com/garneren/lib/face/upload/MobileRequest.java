/*
 * JSON body shared by the register, login, reset and comparison uploads. contentType is written
 * under the key content_type.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

public class MobileRequest {

    @SerializedName("token") public String token;
    @SerializedName("mobile") public String mobile;
    @SerializedName("content_type") public String contentType;
    @SerializedName("type") public String type;
    @SerializedName("system") public String system;


    /**
     * Arguments are stored as received. FaceUploader fills them straight from the caller's values.
     */
    public MobileRequest(String token, String mobile, String contentType, String type, String system) {
        this.token = token;
        this.mobile = mobile;
        this.contentType = contentType;
        this.type = type;
        this.system = system;
    }

    @Override
    public String toString() {
        return "mobile = " + mobile + "; content_type = " + contentType + "; type = " + type
                + "; system = " + system;
    }
}
