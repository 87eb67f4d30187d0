package com.nornerel.jfwyapp.requestbean;

/**
 * @function 天气请求
 * @note 获取天气
 */
public class WeatherRequest {
    private String city;

    /**
     * The city is sent as given, with no validation.
     */
    public WeatherRequest(String city) {
        this.city = city;
    }

}
