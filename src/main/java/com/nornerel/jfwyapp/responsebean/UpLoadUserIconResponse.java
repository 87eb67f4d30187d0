package com.nornerel.jfwyapp.responsebean;

/**
 * @function 上传头像返回bean
 */
public class UpLoadUserIconResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    /**
     * The URL of the stored image.
     */
    private String data;

    /**
     * Null when the response has no data value.
     */
    public String getData() {
        return data;
    }
}
