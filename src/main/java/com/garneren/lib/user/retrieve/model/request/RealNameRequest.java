/*
 * Gson request body pairing idNo with userRealName; the constructor just stores both arguments.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class RealNameRequest {
  @SerializedName("idNo")
  public String idNo;
  @SerializedName("userRealName")
  public String userRealName;

  public RealNameRequest(String idNo, String userRealName) {
    this.idNo = idNo;
    this.userRealName = userRealName;
  }
}
