/*
 * Holds a response whose data is one string; only data has a getter.
 */
package com.nornerel.jfwyapp.responsebean;

public class OpinionResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    private String data;

    public String getData() {
        return data;
    }
}
