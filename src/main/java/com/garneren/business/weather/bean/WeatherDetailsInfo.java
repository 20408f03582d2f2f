package com.garneren.business.weather.bean;

import java.util.List;

/**
 * The weather of one city as platform/weather/queryWeatherDetail answers it and as the cache gives
 * it back: current weather, air quality, the hourly and daily forecasts and the life indices.
 */
public class WeatherDetailsInfo {

    private String city;

    private WeatherLiveInfo liveInfo;

    private WeatherAqiInfo aqiInfo;

    private List<WeatherHourForecastInfo> hourForecastList;

    private List<WeatherForecastInfo> forecastList;

    private List<WeatherIndexOfLife> indexOfLifeList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public WeatherLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(WeatherLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public WeatherAqiInfo getAqiInfo() {
        return aqiInfo;
    }

    public void setAqiInfo(WeatherAqiInfo aqiInfo) {
        this.aqiInfo = aqiInfo;
    }

    public List<WeatherHourForecastInfo> getHourForecastList() {
        return hourForecastList;
    }

    public void setHourForecastList(List<WeatherHourForecastInfo> hourForecastList) {
        this.hourForecastList = hourForecastList;
    }

    public List<WeatherForecastInfo> getForecastList() {
        return forecastList;
    }

    public void setForecastList(List<WeatherForecastInfo> forecastList) {
        this.forecastList = forecastList;
    }

    public List<WeatherIndexOfLife> getIndexOfLifeList() {
        return indexOfLifeList;
    }

    public void setIndexOfLifeList(List<WeatherIndexOfLife> indexOfLifeList) {
        this.indexOfLifeList = indexOfLifeList;
    }

    @Override
    public String toString() {
        return "WeatherDetailsInfo{city='" + city + "', live=" + (liveInfo == null ? null : liveInfo.weatherState)
                + ", hours=" + (hourForecastList == null ? 0 : hourForecastList.size())
                + ", days=" + (forecastList == null ? 0 : forecastList.size())
                + ", indices=" + (indexOfLifeList == null ? 0 : indexOfLifeList.size()) + '}';
    }
}
