/*
 * Plain data holder with three public String fields and no behavior.
 */
package com.pingan.cs;

public class WeatherInfo2 {
    public String tmp;
    public String cond_txt;
    public String city;
}
