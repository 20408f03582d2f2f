/*
 * Gson request body pairing an old and a new mobile number with a verification code and its type.
 * Each key equals its field name, and the constructor stores the four arguments in order.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class ChangeMobileRequest {
  @SerializedName("oldMobile")
  public String oldMobile;
  @SerializedName("newMobile")
  public String newMobile;
  @SerializedName("verificationCode")
  public String verificationCode;
  @SerializedName("verificationType")
  public String verificationType;

  public ChangeMobileRequest(String oldMobile, String newMobile, String verificationCode,
      String verificationType) {
    this.oldMobile = oldMobile;
    this.newMobile = newMobile;
    this.verificationCode = verificationCode;
    this.verificationType = verificationType;
  }
}
