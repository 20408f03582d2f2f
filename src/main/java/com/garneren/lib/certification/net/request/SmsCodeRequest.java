/*
 * JSON body asking for an SMS code, sent by CertificationApiClient.sendSmsCode with the target
 * mobile number and the verification type the code is for.
 */
package com.garneren.lib.certification.net.request;

import com.google.gson.annotations.SerializedName;

public class SmsCodeRequest {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("verificationType")
    public String verificationType;

    public SmsCodeRequest(String mobile, String verificationType) {
        this.mobile = mobile;
        this.verificationType = verificationType;
    }
}
