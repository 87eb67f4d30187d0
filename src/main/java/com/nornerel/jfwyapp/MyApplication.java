/*
 * Keeps the running Application in a static field for code without a Context, and starts the
 * analytics SDK only when initUmConfig is called.
 */
package com.nornerel.jfwyapp;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口
 */

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * 当前运行的Application，onCreate之前为null
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any getInstance call before this line returns null.
        instance = this;
    }

    /**
     * 初始化友盟，用户同意协议后调用
     */
    public void initUmConfig() {
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
