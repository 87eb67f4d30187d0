package com.nornerel.jfwyapp.responsebean;

/**
 * @function 获取用户资料返回bean
 * Same data shape as UserInfoResponse.
 */
public class UpdateUserInfoResponse {
    private String resultCode;
    private String resultDesc;
    private String requestId;
    /**
     * There are no getters, so the parsed data cannot be read through this class.
     */
    private UserInfoResponse.UserInfo data;
}
