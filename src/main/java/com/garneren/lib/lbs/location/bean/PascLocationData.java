package com.garneren.lib.lbs.location.bean;

/**
 * 一次定位结果：坐标与行政区划
 */
public class PascLocationData {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public PascLocationData(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
