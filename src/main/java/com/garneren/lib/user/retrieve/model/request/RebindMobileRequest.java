/*
 * Gson request body carrying seven strings under keys equal to their field names. The constructor
 * takes them in field order, so swapping two arguments still compiles but sends values under the
 * wrong keys.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class RebindMobileRequest {
  @SerializedName("idNo")
  public String idNo;
  @SerializedName("requestCode")
  public String requestCode;
  @SerializedName("newMobile")
  public String newMobile;
  @SerializedName("verificationCode")
  public String verificationCode;
  @SerializedName("verificationType")
  public String verificationType;
  @SerializedName("deviceId")
  public String deviceId;
  @SerializedName("osType")
  public String osType;


  public RebindMobileRequest(String idNo, String requestCode, String newMobile,
      String verificationCode, String verificationType, String deviceId, String osType) {
    this.idNo = idNo;
    this.requestCode = requestCode;
    this.newMobile = newMobile;
    this.verificationCode = verificationCode;
    this.verificationType = verificationType;
    this.deviceId = deviceId;
    this.osType = osType;
  }
}
