/*
 * Request body for deleteAddress that carries only the address id on top of BaseTokenParam.
 */
package com.garneren.lib.user.address.param;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.base.net.base.BaseTokenParam;

public class DeleteAddressParam extends BaseTokenParam{
    @SerializedName("id")
    public String id;

    public DeleteAddressParam(String id) {
        this.id = id;
    }
}
