/*
 * Wraps a result code and a list of HotEvent entries, each describing an event with its place,
 * times, fee, capacity and flags. Every HotEvent field has a getter, and the three boolean fields
 * use is-prefixed getters. All times and amounts are strings and nothing here parses them, so
 * callers format or compare them themselves.
 */
package com.nornerel.jfwyapp.responsebean;

import java.util.List;

public class HotActivityResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private List<HotEvent> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<HotEvent> getData() {
        return data;
    }

    public static class HotEvent {
        private String address;
        private boolean compere;
        private String applyEndTime;
        private String beginTime;
        private String applyLimit;
        private String creatorId;
        private String communityCode;
        private String remark;
        /**
         * persons is an int while limitCount is a String, so comparing the two needs limitCount
         * parsed to a number first; a null or non-numeric limitCount would make that parse fail.
         */
        private int persons;
        private String limitCount;
        private String createTime;
        private String sort;
        private String id;
        private String feeType;
        private boolean enableStatus;
        private String tenementCode;
        private String name;
        private String url;
        private String fee;
        private String endTime;
        private String duration;
        /**
         * apply, compere and enableStatus are false unless they are assigned.
         */
        private boolean apply;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getAddress() {
            return address;
        }

        public int getPersons() {
            return persons;
        }

        public String getLimitCount() {
            return limitCount;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getFee() {
            return fee;
        }

        public String getFeeType() {
            return feeType;
        }

        public String getSort() {
            return sort;
        }

        public String getRemark() {
            return remark;
        }

        public String getApplyEndTime() {
            return applyEndTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public String getTenementCode() {
            return tenementCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isEnableStatus() {
            return enableStatus;
        }

        public String getApplyLimit() {
            return applyLimit;
        }

        public boolean isCompere() {
            return compere;
        }

        public boolean isApply() {
            return apply;
        }
    }
}
