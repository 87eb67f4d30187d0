/*
 * Holds a response whose data is a single string; only data has a getter, and the result code and
 * description do not.
 */
package com.nornerel.jfwyapp.responsebean;

/**
 * @function 修改信息返回
 */
public class ChangeUserInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private String data;

    public String getData() {
        return data;
    }
}
