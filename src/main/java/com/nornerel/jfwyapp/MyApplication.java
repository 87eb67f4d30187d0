package com.nornerel.jfwyapp;

import android.app.Application;

import com.nornerel.jfwyapp.common.Constant;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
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
        instance = this;
        // 预初始化不采集信息；正式初始化要等用户同意协议之后
        UMConfigure.preInit(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel));
        boolean haveAgree = (boolean) SharedPreferenceUtil.getParam(this, Constant.KEY_HAVE_AGREE, false);
        if (haveAgree) {
            initUmConfig();
        }
    }

    /**
     * 初始化友盟，用户同意协议后调用
     */
    public void initUmConfig() {
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
