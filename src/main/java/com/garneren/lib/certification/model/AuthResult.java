/*
 * Response body of the SMS confirmation call, read by Gson from the authResult and authMsg keys.
 */
package com.garneren.lib.certification.model;

import com.google.gson.annotations.SerializedName;

public class AuthResult {

	@SerializedName("authResult")
	public String authResult;

	@SerializedName("authMsg")
	public String authMsg;
}
