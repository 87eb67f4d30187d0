/*
 * Carries a phone number and verification code, plus either a uid or a password pair, depending on
 * the constructor. Fields that a constructor does not take stay null, and phoneCountryCode is "86"
 * in every case.
 */
package com.nornerel.jfwyapp.requestbean;

/**
 * @function 获取用户请求bean
 */
@SuppressWarnings("FieldCanBeLocal")
public class UserRequest {
    private String phone;
    private String verificationCode;
    private String password;
    private String confirmPassword;
    private String uid;
    private String phoneCountryCode = "86";

    public UserRequest(String phone, String validCode) {
        this.phone = phone;
        this.verificationCode = validCode;
    }


    public UserRequest(String phone, String validCode, String uid) {
        this.phone = phone;
        this.verificationCode = validCode;
        this.uid = uid;
    }


    /**
     * rePassword is stored as confirmPassword, and nothing here checks that it equals password.
     */
    public UserRequest(String phone, String validCode, String password, String rePassword) {
        this.phone = phone;
        this.verificationCode = validCode;
        this.password = password;
        this.confirmPassword = rePassword;
    }

}
