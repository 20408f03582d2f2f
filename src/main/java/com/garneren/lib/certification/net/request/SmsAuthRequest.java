/*
 * JSON body for the SMS confirmation call. It holds the identity fields of IdentityAuthRequest
 * under the same keys, plus the exists and conflict values, the code the user entered and its
 * verification type.
 */
package com.garneren.lib.certification.net.request;

import com.google.gson.annotations.SerializedName;

public class SmsAuthRequest {

    @SerializedName("idNo")
    public String idNo;

    @SerializedName("idType")
    public String idType;

    @SerializedName("name")
    public String name;

    @SerializedName("bankCardno")
    public String bankCardNo;

    @SerializedName("mobileNo")
    public String mobileNo;

    @SerializedName("exists")
    public String exists;

    @SerializedName("conflict")
    public String conflict;

    @SerializedName("verificationCode")
    public String verificationCode;

    /**
     * confirmSmsCode always sets this to SMS_REAL_NAME_AUTH, the type also used when the code was
     * requested.
     */
    @SerializedName("verificationType")
    public String verificationType;

    /**
     * Parameters are positional and all strings, so swapping two arguments at a call site still
     * compiles but sends the values under the wrong keys.
     */
    public SmsAuthRequest(String idNo, String idType, String name, String bankCardNo, String mobileNo, String exists, String conflict, String verificationCode, String verificationType) {
        this.idNo = idNo;
        this.idType = idType;
        this.name = name;
        this.bankCardNo = bankCardNo;
        this.mobileNo = mobileNo;
        this.exists = exists;
        this.conflict = conflict;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
    }
}
