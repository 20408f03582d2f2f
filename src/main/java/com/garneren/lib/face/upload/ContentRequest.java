/*
 * JSON body for the account-retrieve-by-card upload. It carries an authorization code with the
 * content details, and Gson writes each field under its annotated name.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

public class ContentRequest {

    @SerializedName("authorizationCode") public String authorizationCode;
    /**
     * Serialized under the key content_type, not contentType.
     */
    @SerializedName("content_type") public String contentType;
    @SerializedName("type") public String type;
    @SerializedName("system") public String system;

    public ContentRequest(String authorizationCode, String contentType, String type, String system) {
        this.authorizationCode = authorizationCode;
        this.contentType = contentType;
        this.type = type;
        this.system = system;
    }


    @Override
    public String toString() {
        return "authorizationCode = " + authorizationCode + "; content_type = " + contentType
                + "; type = " + type + "; system = " + system;
    }
}
