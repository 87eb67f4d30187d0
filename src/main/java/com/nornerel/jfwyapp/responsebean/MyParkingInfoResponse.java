/*
 * Wraps a result code and a list of parking spaces, each with a name, lot, partition and end date,
 * plus an int type turned into a label.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 获取我的车位信息返回
 */
public class MyParkingInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<ParkingInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<ParkingInfo> getData() {
        return data;
    }

    public static class ParkingInfo {
        private String lotName;
        private String name;
        private String endDate;
        private String partitionName;
        private String id;
        private int type;

        public String getName() {
            return name;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLotName() {
            return lotName;
        }

        public String getPartitionName() {
            return partitionName;
        }

        /**
         * 1 gives 产权车位 (owned space) and 2 gives 租赁车位 (leased space). Any other value, including 0
         * when type was never set, also gives 产权车位.
         */
        public String getType() {
            switch (type) {
                case 1:
                    return "产权车位";
                case 2:
                    return "租赁车位";
            }
            return "产权车位";
        }
    }
}
