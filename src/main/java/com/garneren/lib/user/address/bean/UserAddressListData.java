/*
 * Wraps AddressItem entries read from the userAddressList key; loadAddressDetail fills the list
 * directly.
 */
package com.garneren.lib.user.address.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.user.address.param.AddressItem;

import java.util.List;

public class UserAddressListData {
    @SerializedName("userAddressList")
    public List<AddressItem> list;
}
