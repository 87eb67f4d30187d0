package com.nornerel.jfwyapp.requestbean;

/**
 * @function 登录请求bean
 * Password login fills phone and password; code login fills phone, verificationCode and
 * phoneCountryCode. Fields left null are not serialized.
 */
@SuppressWarnings("FieldCanBeLocal")
public class LoginRequest {
    private String phone;
    private String password;
    private String verificationCode;
    /**
     * Password login leaves this null.
     */
    private String phoneCountryCode;

    /**
     * Password login.
     */
    public LoginRequest(String phone, String password) {
        // verificationCode and phoneCountryCode stay null, so they are not sent.
        this.phone = phone;
        this.password = password;
    }

    /**
     * Code login. The country code is sent as given (callers pass "86").
     */
    public LoginRequest(String phone, String verificationCode, String phoneCountryCode) {
        // password stays null here.
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.phoneCountryCode = phoneCountryCode;
    }
}
