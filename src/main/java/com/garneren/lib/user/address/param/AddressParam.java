/*
 * Request body for adding an address. Gson writes the seven public fields under their keys. The
 * class also extends BaseTokenParam and is Serializable, so it can be passed whole between
 * components.
 */
package com.garneren.lib.user.address.param;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.base.net.base.BaseTokenParam;

import java.io.Serializable;

/**
 * param of adding an address
 */

public class AddressParam extends BaseTokenParam implements Serializable {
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
    @SerializedName("isDefault")
    public String isDefault;


    /**
     * Arguments follow field declaration order. isDefault is a string rather than a boolean,
     * matching AddressItem.
     */
    public AddressParam(String addressMobile, String addressName, String detailAddress,
                        String province, String city, String county, String isDefault, String token) {
        this.addressMobile = addressMobile;
        this.addressName = addressName;
        this.detailAddress = detailAddress;
        this.province = province;
        this.city = city;
        this.county = county;
        this.isDefault = isDefault;
    }
}
