/*
 * Wraps a list of cars, each tied to a community, resident and phone. Only the list and each car's
 * plate number have getters, so the resident fields cannot be read through this class.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 获取车辆列表返回bean
 */
public class MyCarListResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<CarInfo> data;

    public List<CarInfo> getData() {
        return data;
    }

    public static class CarInfo {
        private String communityCode;
        private String phone;
        private int residentId;
        private String residentName;
        private String tenementCode;
        private String plateNumber;
        private int id;

        public String getPlateNumber() {
            return plateNumber;
        }
    }
}
