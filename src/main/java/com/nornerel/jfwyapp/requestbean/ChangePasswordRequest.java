/*
 * Carries a phone number, verification code and new password for a password change. The accessors
 * use the names validCode and password for the fields verificationCode and newPassword, and the
 * country code is fixed at "86" with no setter.
 */
package com.nornerel.jfwyapp.requestbean;

/**
 * @function 修改密码请求
 */
public class ChangePasswordRequest {
    private String newPassword;
    private String phone;
    private String verificationCode;
    private String phoneCountryCode = "86";

    /**
     * The argument order is phone, code, password, which differs from the order the fields are
     * declared in.
     */
    public ChangePasswordRequest(String phone, String validCode, String password) {
        this.newPassword = password;
        this.phone = phone;
        this.verificationCode = validCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getValidCode() {
        return verificationCode;
    }

    public void setValidCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getPassword() {
        return newPassword;
    }

    public void setPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }
}
