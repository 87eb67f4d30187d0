/*
 * Holds the result code and description for a user call. The nested UserInfo's uid and token are
 * private fields with no accessors, and data has no getter, so neither can be read through this
 * class's methods.
 */
package com.nornerel.jfwyapp.responsebean;

public class UserResonse {

    private String resultCode;
    private String resultDesc;
    private String requestId;
    private UserInfo data;

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    static class UserInfo {
        private String uid;
        private String token;
    }
}
