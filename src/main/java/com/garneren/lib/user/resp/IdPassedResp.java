/*
 * Gson-mapped response with an int idPassed; a missing key leaves 0.
 */
package com.garneren.lib.user.resp;

import com.google.gson.annotations.SerializedName;

public class IdPassedResp {
  @SerializedName("idPassed")
  public int idPassed;
}
