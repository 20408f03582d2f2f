/*
 * Holds a certification result read by Gson, with each key matching its field name. All nine
 * fields are strings, so flags such as exists and conflict arrive as text. Serializable lets the
 * object be stored or passed with Java serialization.
 */
package com.garneren.lib.user.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertificationResp implements Serializable {
  @SerializedName("authResult")
  public String authResult;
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
  @SerializedName("exists")
  public String exists;
  @SerializedName("conflict")
  public String conflict;

  @Override
  public String toString() {
    // Fields print in declaration order, each in single quotes; a null field shows as 'null', e.g.
    // idNo='null'.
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
