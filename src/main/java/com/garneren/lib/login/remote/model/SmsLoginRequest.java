/*
 * Gson body for SMS-code login: phone, code and verification type, plus a nested env object that
 * carries the OS type and device id.
 */
package com.garneren.lib.login.remote.model;

import com.google.gson.annotations.SerializedName;

public class SmsLoginRequest {

    /**
     * 用户手机号
     */
    @SerializedName("mobile")
    public String mobile;

    /**
     * 验证码
     */
    @SerializedName("verificationCode")
    public String verificationCode;

    /**
     * 验证码类型
     */
    @SerializedName("verificationType")
    public String verificationType;

    @SerializedName("env")
    public DeviceEnv env;

    public SmsLoginRequest(String mobile, String verificationCode, String verificationType,DeviceEnv env) {
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.env = env;
    }

    /**
     * Serialized as the nested "env" object; LoginRepository fills it from DeviceInfo.
     */
    public static class DeviceEnv {
        @SerializedName("osType")
        public String osType;
        @SerializedName("deviceId")
        public String deviceId;

        public DeviceEnv(String osType, String deviceId) {
            this.osType = osType;
            this.deviceId = deviceId;
        }
    }
}
