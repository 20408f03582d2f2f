/*
 * Gson-mapped response carrying one string, the value under the headImg key.
 */
package com.garneren.lib.user.resp;

import com.google.gson.annotations.SerializedName;

public class HeadImgResp {
  @SerializedName("headImg")
  public String headImg;
}
