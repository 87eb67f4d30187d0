/*
 * Wraps a result code and a single AuditStatus object, not a list, holding an int status and a
 * description. The status stays a raw int with no mapping to text here; desc carries the text.
 */
package com.nornerel.jfwyapp.responsebean;

public class MyAuditStatusResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private AuditStatus data;

    public String getResultCode() {
        return resultCode;
    }

    public AuditStatus getData() {
        return data;
    }

    public static class AuditStatus {
        private String desc;
        private int status;

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }
}
