/*
 * Describes the device: equipmentId is read from DeviceUtils.getDeviceId() each time an instance
 * is built, and every other field is a fixed literal with no accessor.
 */
package com.nornerel.jfwyapp.requestbean;

import com.nornerel.jfwyapp.utils.DeviceUtils;

/**
 * @function 设备注册请求
 */
public class DeviceRegistRequest {

    private String equipmentId = DeviceUtils.getDeviceId();
    private String lang = "zh_cn";
    private String appVersion = "1.0.0";
    private String osType = "android";
    private String osVersion = "9.0";
    private String market = "market";

}
