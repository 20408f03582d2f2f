/*
 * Gson request body carrying a mobile number, a verification type and a verification code. The
 * constructor takes the type before the code, in field order, so the two strings must not be
 * swapped.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest {
  @SerializedName("mobile")
  public String mobile;
  @SerializedName("verificationType")
  public String verificationType;
  @SerializedName("verificationCode")
  public String verificationCode;

  public VerifyCodeRequest(String mobile, String verificationType, String verificationCode) {
    this.mobile = mobile;
    this.verificationType = verificationType;
    this.verificationCode = verificationCode;
  }
}
