/*
 * Gson request body carrying a mobile number and idNo under keys of the same names.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class MobileIdNoRequest {
  @SerializedName("mobile")
  public String mobile;
  @SerializedName("idNo")
  public String idNo;

  public MobileIdNoRequest(String mobile, String idNo) {
    this.mobile = mobile;
    this.idNo = idNo;
  }
}
