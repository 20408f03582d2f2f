/*
 * Gson request body pairing a shortToken with a mobile number, under keys of the same names.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class ShortTokenRequest {
  @SerializedName("shortToken")
  public String shortToken;
  @SerializedName("mobile")
  public String mobile;

  public ShortTokenRequest(String shortToken, String mobile) {
    this.shortToken = shortToken;
    this.mobile = mobile;
  }
}
