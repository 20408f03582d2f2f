/*
 * Gson body for requesting an SMS code. It has no constructor, so LoginRepository sets both fields
 * directly.
 */
package com.garneren.lib.login.remote.model;

import com.google.gson.annotations.SerializedName;

public class VcodeRequest {

    /**
     * 用户手机号
     */
    @SerializedName("mobile")
    public String mobile;

    /**
     * 验证码类型
     */
    @SerializedName("verificationType")
    public String verificationType;

}
