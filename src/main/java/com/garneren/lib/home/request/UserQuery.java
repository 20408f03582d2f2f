/*
 * Gson request body holding a mobile number and a user code, both supplied by the constructor and
 * serialized under matching keys.
 */
package com.garneren.lib.home.request;

import com.google.gson.annotations.SerializedName;

public class UserQuery {
    public UserQuery(String mobile, String userCode) {
        this.mobile = mobile;
        this.userCode = userCode;
    }

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("userCode")
    public String    userCode;
}
