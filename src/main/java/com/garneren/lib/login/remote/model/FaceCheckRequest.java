/*
 * Serves as the body of the face-check request, with mobile set here, and as the parsed response,
 * whose hasOpenface field the repository reads.
 */
package com.garneren.lib.login.remote.model;

import com.google.gson.annotations.SerializedName;

public class FaceCheckRequest {

    /**
     * 用户手机号
     */
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("hasOpenface")
    public String hasOpenface;

    public FaceCheckRequest(String mobile) {
        this.mobile = mobile;
    }
}
