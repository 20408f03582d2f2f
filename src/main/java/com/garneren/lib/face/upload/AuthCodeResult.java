/*
 * Gson target for the payload of the two authorization-code uploads, holding the returned
 * authorizationCode.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 授权码 返回结果
 */

public class AuthCodeResult {

    @SerializedName("authorizationCode")
    public String authorizationCode;
}
