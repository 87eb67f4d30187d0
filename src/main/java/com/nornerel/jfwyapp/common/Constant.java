package com.nornerel.jfwyapp.common;

/**
 * 常量值
 */

public class Constant {
    //BASE URL
    public static final String H5_BASE_URL = "file:///android_asset/dist/index.html#/";

    //社区code
    public static final String COMMUNITY_CODE = "community_code";

    //存储user
    public static final String KYE_USER = "user_info";

    //存储user简单的
    public static final String KYE_USER_ALL = "user_info_all";

    //存储全局的H_TERMINAL ——ID
    public static final String KEY_H_TERMINAL_ID = "H-TERMINAL-ID";

    //是否从我的页面进入
    public static final String KEY_IS_FROM_MY = "from_my";

    //社区
    public static final String KEY_COMMUNITY_NAME = "community_name";

    //是否同意了协议
    public static final String KEY_HAVE_AGREE = "have_agree";

    //存储手机
    public static final String KEY_PHONE = "phone_number";

    //url
    public static final String KEY_URL = "url";

    //认证状态
    public static final String KEY_AUDIT_STATUS = "audit_status";
}
