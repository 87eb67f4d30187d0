/*
 * Holds the community list response: result code, description and request id, plus CommunityInfo
 * entries of code and name, readable only through getters since nothing sets the fields in code.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

/**
 * @function 小区列表返回bean
 */
public class CommunityInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    /**
     * Null when the response carries no data list.
     */
    private List<CommunityInfo> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public List<CommunityInfo> getData() {
        return data;
    }

    /**
     * One community: its code (sent with later requests) and its display name.
     */
    public static class CommunityInfo {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
