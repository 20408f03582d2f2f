/*
 * Gson-mapped reply whose id string is read from userAddressId.
 */
package com.garneren.lib.user.address.bean;

import com.google.gson.annotations.SerializedName;

public class UserAddressIdData {
    @SerializedName("userAddressId")
    public String addressId;
}
