/*
 * Wraps a list of WeatherInfo entries, each a set of weather fields such as date, week, sunrise
 * and wind. Every field is held as a string, including numeric ones such as humidity, wind speed
 * and the highest and lowest values. Only the list and each entry's weatherimg have getters, so
 * the other fields cannot be read through this class.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 天气返回bean
 */
public class WeatherResponse {

    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<WeatherInfo> data;

    public List<WeatherInfo> getData() {
        return data;
    }

    public static class WeatherInfo {
        private String week;
        private String sunrise;
        private String humidity;
        private String windspeed;
        private String tips;
        private String wind;
        private String sunset;
        private String winddeg;
        private String uv_index;
        private String weatherimg;
        private String weather;
        private String area;
        private String highest;
        private String windsc;
        private String moondown;
        private String pcpn;
        private String moonrise;
        private String vis;
        private String real;
        private String date;
        private String lowest;
        private String pop;

        public String getWeatherimg() {
            return weatherimg;
        }
    }
}
