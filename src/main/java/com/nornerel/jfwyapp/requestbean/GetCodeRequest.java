package com.nornerel.jfwyapp.requestbean;

/**
 * @function 获取验证码请求bean
 */
@SuppressWarnings("FieldCanBeLocal")
public class GetCodeRequest {
    /**
     * No getters. Both fields are set only here, for serialization.
     */
    private String phone;
    private String type;

    /**
     * The type picks what the code is for ("1" register, "2" login, "3" password change, "4" new
     * phone number, "5" old phone number); it is sent as given.
     */
    public GetCodeRequest(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
