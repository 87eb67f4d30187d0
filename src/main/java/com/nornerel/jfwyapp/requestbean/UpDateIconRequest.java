/*
 * Wraps one payload string, set only through the constructor.
 */
package com.nornerel.jfwyapp.requestbean;

public class UpDateIconRequest {
    private String payload;

    public UpDateIconRequest(String payload) {
        this.payload = payload;
    }
}
