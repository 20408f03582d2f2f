package com.garneren.lib.nearby.map;

/**
 * 最近一次定位信息，以 JSON 缓存在 SpUtil "locationInfo" 中
 */
public class LocationInfo {
    public double longitude;
    public double latitude;
    public String country;
    public String province;
    public String city;
    public String district;
    public String address;
    public String cityCode;
    public String adCode;
    public String street;
    public String aoiName;

    public LocationInfo(double longitude, double latitude, String country, String province, String city, String district,
                        String address, String cityCode, String adCode, String street, String aoiName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.street = street;
        this.aoiName = aoiName;
    }
}
