/*
 * Request body for editing an address. It has the same address fields as AddressParam but carries
 * the existing address's id in place of isDefault, so an update sends no default flag.
 */
package com.garneren.lib.user.address.param;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.base.net.base.BaseTokenParam;

/**
 * param of updating an address
 */

public class UpdateAddressParam extends BaseTokenParam {
    @SerializedName("addressMobile")
    public String addressMobile;
    @SerializedName("addressName")
    public String addressName;
    @SerializedName("detailAddress")
    public String detailAddress;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("id")
    public String id;

    /**
     * Arguments follow field declaration order, with the id of the address to change last.
     */
    public UpdateAddressParam(String addressMobile, String addressName, String detailAddress, String province, String city, String county,String id) {
        this.addressMobile = addressMobile;
        this.addressName = addressName;
        this.detailAddress = detailAddress;
        this.province = province;
        this.city = city;
        this.county = county;
        this.id = id;
    }
}
