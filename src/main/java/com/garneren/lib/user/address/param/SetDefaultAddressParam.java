/*
 * Request body for setDefaultAddress: BaseTokenParam plus the id of the address to mark as
 * default.
 */
package com.garneren.lib.user.address.param;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.base.net.base.BaseTokenParam;

public class SetDefaultAddressParam extends BaseTokenParam {
    @SerializedName("id")
    public String id;

    public SetDefaultAddressParam(String id) {
        this.id = id;
    }
}
