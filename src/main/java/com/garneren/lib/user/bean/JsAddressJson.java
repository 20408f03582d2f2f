package com.garneren.lib.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The address handed back to a web page (extra "jsAddressJson" of the address screens): the
 * chosen address with its area names and codes, serialised for the page as JSON.
 */
public class JsAddressJson implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("mobilePhone")
    private String mobilePhone = "";
    @SerializedName("detailAddress")
    private String detailAddress = "";
    @SerializedName("addressID")
    private String addressID = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("cityID")
    private String cityID = "";
    @SerializedName("code")
    private String code = "";
    @SerializedName("province")
    private String province = "";
    @SerializedName("provinceID")
    private String provinceID = "";
    @SerializedName("district")
    private String district = "";
    @SerializedName("districtID")
    private String districtID = "";
    @SerializedName("isDefault")
    private String isDefault = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("selectedAddress")
    private String selectedAddress = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }
}
