/*
 * Wraps the community code for a car list request; the code is set only through the constructor.
 */
package com.nornerel.jfwyapp.requestbean;

/**
 * @function 获取车辆列表请求bean
 */
public class MyCarListRequest {
    private String communityCode;

    public MyCarListRequest(String communityCode) {
        this.communityCode = communityCode;
    }
}
