package com.raizlabs.android.dbflow.config;

/**
 * Databases of the weather module (WeatherManager.init registers it).
 */
public final class BusinessWeatherGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessWeatherGeneratedDatabaseHolder() {
        putDatabase(new WeatherDatabase_Database());
    }
}
