/*
 * Wraps a result code and a list of houses. Each HouseInfo exposes its code, address and audit
 * status, plus a role label derived from the type string.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 获取房屋信息返回bean
 */
public class MyHouseInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<HouseInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<HouseInfo> getData() {
        return data;
    }

    public static class HouseInfo {
        private String houseCode;
        private String address;
        private String type;
        private int auditStatus;

        public String getHouseCode() {
            return houseCode;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Maps "1" to 业主 (owner), "2" to 租户 (tenant) and "3" to 家庭成员 (family member), and any
         * other value to "". A null type throws NullPointerException, because a switch on a String
         * calls hashCode on it.
         */
        public String getType() {
            switch (type) {
                case "1":
                    return "业主";
                case "2":
                    return "租户";
                case "3":
                    return "家庭成员";
            }
            return "";
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
