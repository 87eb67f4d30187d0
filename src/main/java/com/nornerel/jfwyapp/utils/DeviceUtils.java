/*
 * Gives a stable id for this device, preferring the system ANDROID_ID and otherwise a random UUID
 * kept in SharedPreferences so that later calls return the same value.
 */
package com.nornerel.jfwyapp.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.nornerel.jfwyapp.MyApplication;

import java.util.UUID;

/**
 * 设备信息工具
 */

public class DeviceUtils {
    //没有ANDROID_ID时保存生成的id
    private static final String KEY_DEVICE_ID = "device_uuid";

    /**
     * 本设备的id：优先ANDROID_ID，否则使用保存的随机UUID（首次生成并保存）
     */
    public static String getDeviceId() {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            // Without the Application instance nothing can be read or saved, so each such call
            // returns a fresh UUID.
            return UUID.randomUUID().toString();
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = (String) SharedPreferenceUtil.getParam(app, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.setParam(app, KEY_DEVICE_ID, uuid);
        }
        return uuid;
    }
}
