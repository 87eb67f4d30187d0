/*
 * Holds a result code, description and request id, with no accessors.
 */
package com.nornerel.jfwyapp.responsebean;

public class UpdateIconResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
}
