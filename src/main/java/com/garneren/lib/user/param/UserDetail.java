/*
 * Serves as both the request and the response of getOpenfaceState: it is sent with mobile set, and
 * hasOpenface is read from the reply. Gson also includes fields inherited from BaseTokenParam.
 */
package com.garneren.lib.user.param;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.base.net.base.BaseTokenParam;

public class UserDetail extends BaseTokenParam {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("hasOpenface")
    public String hasOpenface;

    public UserDetail(String phone) {
        mobile = phone;
    }
}
