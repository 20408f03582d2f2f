/*
 * Serializable carrier of a user's identity, bank card and phone data plus the server's verdict,
 * mapped by Gson to JSON keys of the same names.
 */
package com.garneren.lib.certification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertificationBean implements Serializable {

    /**
     * 认证结果
     */
    @SerializedName("authResult")
    public String authResult;
    /**
     * 认证描述
     */
    @SerializedName("authMsg")
    public String authMsg;
    @SerializedName("idNo")
    public String idNo;
    @SerializedName("idType")
    public String idType;
    @SerializedName("name")
    public String name;
    @SerializedName("bankCardNo")
    public String bankCardNo;
    @SerializedName("mobileNo")
    public String mobileNo;
    @SerializedName("token")
    public String token;
    /**
     * Compared with the string "true"; together with authResult "1" it routes to the
     * taken-by-others outcome.
     */
    @SerializedName("exists")
    public String exists;
    @SerializedName("conflict")
    public String conflict;

    /**
     * Lists every field except token.
     */
    @Override
    public String toString() {
        return "CertificationBean{" +
                "authResult='" + authResult + '\'' +
                ", authMsg='" + authMsg + '\'' +
                ", idNo='" + idNo + '\'' +
                ", idType='" + idType + '\'' +
                ", name='" + name + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", exists='" + exists + '\'' +
                ", conflict='" + conflict + '\'' +
                '}';
    }
}
