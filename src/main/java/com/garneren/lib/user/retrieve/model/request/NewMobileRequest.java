/*
 * Gson request body with one field, written under the key newMobile.
 */
package com.garneren.lib.user.retrieve.model.request;

import com.google.gson.annotations.SerializedName;

public class NewMobileRequest {
  @SerializedName("newMobile")
  public String newMobile;

  public NewMobileRequest(String newMobile) {
    this.newMobile = newMobile;
  }
}
