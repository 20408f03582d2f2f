/*
 * Holds the fields of an SMS code request; Gson maps each field to the JSON key in its
 * SerializedName, for example contentType to content_type.
 */
package com.garneren.lib.face.upload.sms;

import com.google.gson.annotations.SerializedName;

public class SmsRequest {
    @SerializedName("token")
    public String token;

    //手机号
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("type")
    public String type;

    @SerializedName("system")
    public String system;

    public SmsRequest(String token, String mobile, String contentType, String type, String system) {
        this.token = token;
        this.mobile = mobile;
        this.contentType = contentType;
        this.type = type;
        this.system = system;
    }

    /**
     * The token is left out, so only mobile, content_type, type and system appear in the text.
     */
    @Override
    public String toString() {
        return "mobile = " + mobile + "; content_type = " + contentType + "; type = " + type
                + "; system = " + system;
    }
}
