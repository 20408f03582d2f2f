package com.raizlabs.android.dbflow.config;

import com.garneren.business.weather.bean.WeatherAqiInfoAdapter;
import com.garneren.business.weather.bean.WeatherForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherHourForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherIndexOfLifeAdapter;
import com.garneren.business.weather.bean.WeatherInfoAdapter;
import com.garneren.business.weather.bean.WeatherLiveInfoAdapter;

/**
 * Definition of the WeatherDatabase database (file "WeatherDatabase", version 1) with its tables.
 */
public final class WeatherDatabase_Database extends DatabaseDefinition {

    public WeatherDatabase_Database() {
        addModelAdapter(new WeatherAqiInfoAdapter(this));
        addModelAdapter(new WeatherForecastInfoAdapter(this));
        addModelAdapter(new WeatherHourForecastInfoAdapter(this));
        addModelAdapter(new WeatherIndexOfLifeAdapter(this));
        addModelAdapter(new WeatherInfoAdapter(this));
        addModelAdapter(new WeatherLiveInfoAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return "WeatherDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return WeatherDatabase_Database.class;
    }
}
