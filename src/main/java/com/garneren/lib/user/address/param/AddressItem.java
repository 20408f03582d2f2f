/*
 * Holds one saved address as Gson reads it from the server and lets Android pass it between
 * components in a Parcel. writeToParcel writes the thirteen string fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Every field
 * except addressName starts as an empty string, so keys missing from the JSON stay empty rather
 * than null.
 */
package com.garneren.lib.user.address.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressItem implements Parcelable {
    @SerializedName("addressMobile")
    public String addressMobile = "";
    @SerializedName("code")
    public String code = "";
    @SerializedName("city")
    public String city = "";
    @SerializedName("county")
    public String county = "";
    @SerializedName("userId")
    public String userId = "";
    @SerializedName("isDefault")
    public String isDefault = "";
    @SerializedName("province")
    public String province = "";
    @SerializedName("cityName")
    public String cityName = "";
    @SerializedName("detailAddress")
    public String detailAddress = "";
    /**
     * This field has no default, so an absent addressName key leaves null, and toString then
     * prints the word null for it.
     */
    @SerializedName("addressName")
    public String addressName;
    @SerializedName("id")
    public String id = "";
    @SerializedName("provinceName")
    public String provinceName = "";
    @SerializedName("countyName")
    public String countyName = "";

    /**
     * The no-arg constructor lets Gson build the object with the field initializers applied before
     * it fills in the keys it finds.
     */
    public AddressItem() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field. A null
     * that was written comes back as null, replacing the empty default.
     */
    protected AddressItem(Parcel in) {
        addressMobile = in.readString();
        code = in.readString();
        city = in.readString();
        county = in.readString();
        userId = in.readString();
        isDefault = in.readString();
        province = in.readString();
        cityName = in.readString();
        detailAddress = in.readString();
        addressName = in.readString();
        id = in.readString();
        provinceName = in.readString();
        countyName = in.readString();
    }

    /**
     * Quotes each value, so an empty field shows as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "AddressItem{" +
                "addressMobile='" + addressMobile + '\'' +
                ", code='" + code + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", userId='" + userId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", province='" + province + '\'' +
                ", cityName='" + cityName + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", addressName='" + addressName + '\'' +
                ", id='" + id + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countyName='" + countyName + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild an item from a parcel and newArray to allocate
     * typed arrays of items.
     */
    public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel in) {
            return new AddressItem(in);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout the Parcel constructor expects. The flags are not consulted because
     * every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressMobile);
        dest.writeString(code);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(userId);
        dest.writeString(isDefault);
        dest.writeString(province);
        dest.writeString(cityName);
        dest.writeString(detailAddress);
        dest.writeString(addressName);
        dest.writeString(id);
        dest.writeString(provinceName);
        dest.writeString(countyName);
    }
}
