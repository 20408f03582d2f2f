/*
 * Models one row of the city list: the no-argument constructor makes the location row, and the
 * two-argument one makes a selectable city. Equality compares only city names.
 */
package com.garneren.business.weather.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityItem implements MultiItemEntity {
    public static final int TYPE_LOCATION_CITY = 0;
    public static final int TYPE_SELECT_CITY = 1;
    /**
     * The default makes the no-argument constructor produce a location row.
     */
    private int itemType = TYPE_LOCATION_CITY;
    public String cityName;
    public boolean selected;

    public CityItem() {

    }

    public CityItem(String cityName, boolean isSelected) {
        this.itemType = TYPE_SELECT_CITY;
        this.cityName = cityName;
        this.selected = isSelected;
    }


    // 0 为定位状态，1为城市选择状态
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CityItem cityItem = (CityItem) o;
        // A null or empty name is never equal to anything but the same instance, so two location
        // rows with no name compare false.
        return !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityItem.cityName) && cityName.equals(cityItem.cityName);

    }
}
