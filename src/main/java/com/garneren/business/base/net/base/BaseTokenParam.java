/*
 * Request base whose token comes from UserManager when the object is constructed, so it keeps the
 * token current at that moment.
 */
package com.garneren.business.base.net.base;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.user.UserManager;

public class BaseTokenParam {
    @SerializedName("token")
    public String token;

    public BaseTokenParam() {
        this.token = UserManager.getInstance().getToken();
    }
}
