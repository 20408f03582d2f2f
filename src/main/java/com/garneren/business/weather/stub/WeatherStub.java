/*
 * Declares an empty class with no fields or methods.
 */
package com.garneren.business.weather.stub;

public class WeatherStub {
}
