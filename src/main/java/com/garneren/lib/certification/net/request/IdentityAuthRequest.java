/*
 * JSON body for the identity check sent by CertificationApiClient.verifyIdentity. It carries the
 * ID number and type, the name, the bank card number and the mobile number.
 */
package com.garneren.lib.certification.net.request;

import com.google.gson.annotations.SerializedName;

public class IdentityAuthRequest {

    @SerializedName("idNo")
    public String idNo;

    @SerializedName("idType")
    public String idType;

    @SerializedName("name")
    public String name;

    /**
     * The wire key is bankCardno with a lower-case n, unlike the field name; SmsAuthRequest uses
     * the same key.
     */
    @SerializedName("bankCardno")
    public String bankCardNo;

    @SerializedName("mobileNo")
    public String mobileNo;

    public IdentityAuthRequest(String idNo, String idType, String name, String bankCardNo, String mobileNo) {
        this.idNo = idNo;
        this.idType = idType;
        this.name = name;
        this.bankCardNo = bankCardNo;
        this.mobileNo = mobileNo;
    }
}
