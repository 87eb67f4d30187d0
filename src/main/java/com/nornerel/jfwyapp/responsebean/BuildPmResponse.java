/*
 * Wraps a list of entries, each with a user name, phone, building name and code, uid and id. Only
 * the list, and each entry's phone and building name, have getters.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

public class BuildPmResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<BuildPmInfo> data;

    public List<BuildPmInfo> getData() {
        return data;
    }

    public static class BuildPmInfo {
        private String userName;
        private String phone;
        private String buildingName;
        private String buildingCode;
        private String uid;
        private int id;

        public String getPhone() {
            return phone;
        }

        public String getBuildingName() {
            return buildingName;
        }
    }
}
