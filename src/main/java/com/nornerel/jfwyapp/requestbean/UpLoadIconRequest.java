/*
 * Wraps one base64 string, set only through the constructor.
 */
package com.nornerel.jfwyapp.requestbean;

public class UpLoadIconRequest {
    private String base64;

    public UpLoadIconRequest(String base64) {
        this.base64 = base64;
    }
}
