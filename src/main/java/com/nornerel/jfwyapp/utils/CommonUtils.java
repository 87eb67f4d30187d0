/*
 * Reads values the app stored in SharedPreferences under Constant keys and turns them into what
 * screens need. The token and uid come from the stored login JSON, which getUserData parses as
 * User. Terminal id, phone, community code and community name are plain strings that default to
 * "". The full profile is parsed from its own JSON, and the greeting is picked from the hour of
 * the device clock.
 */
package com.nornerel.jfwyapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nornerel.jfwyapp.common.Constant;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;

import java.util.Calendar;

/**
 * 通用工具：读取本地保存的用户、设备、社区信息
 */

public class CommonUtils {

    /**
     * 登录保存的token，没有时返回""
     */
    public static String getUserToken(Context context) {
        User.UserData data = getUserData(context);
        // A missing login record and a record without a token both give "", so the result is never
        // null.
        return data == null || data.getToken() == null ? "" : data.getToken();
    }

    /**
     * 登录保存的uid，没有时返回""
     */
    public static String getUserId(Context context) {
        User.UserData data = getUserData(context);
        return data == null || data.getUid() == null ? "" : data.getUid();
    }

    /**
     * 设备注册得到的终端id
     */
    public static String getTerminalId(Context context) {
        return (String) SharedPreferenceUtil.getParam(context, Constant.KEY_H_TERMINAL_ID, "");
    }

    public static String getPhoneNumber(Context context) {
        return (String) SharedPreferenceUtil.getParam(context, Constant.KEY_PHONE, "");
    }

    public static String getCommunityCode(Context context) {
        return (String) SharedPreferenceUtil.getParam(context, Constant.COMMUNITY_CODE, "");
    }

    public static String getCommunityName(Context context) {
        return (String) SharedPreferenceUtil.getParam(context, Constant.KEY_COMMUNITY_NAME, "");
    }

    /**
     * 本地保存的完整用户信息，没有或无法解析时返回null
     */
    public static UserInfoResponse getAllUserInfo(Context context) {
        String json = (String) SharedPreferenceUtil.getParam(context, Constant.KYE_USER_ALL, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfoResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 未完成业主认证时提示并返回true，已认证返回false
     */
    public static boolean showCertificationToast(Context context) {
        // Any audit status other than 1, including the default 0 when nothing is stored, counts as
        // not certified.
        int auditStatus = (int) SharedPreferenceUtil.getParam(context, Constant.KEY_AUDIT_STATUS, 0);
        if (auditStatus != 1) {
            ToastUtils.showToast("请先完成业主认证");
            return true;
        }
        return false;
    }

    /**
     * 按当前时间返回问候语
     */
    public static String getGreeting() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours run from 0 to 23: 5 to 10 is morning, 11 to 12 is noon, 13 to 17 is afternoon, and
        // 18 onwards or 0 to 4 falls through to evening, so at 04:59 the hour is 4 and the result
        // is 晚上好.
        if (hour >= 5 && hour < 11) {
            return "早上好";
        } else if (hour >= 11 && hour < 13) {
            return "中午好";
        } else if (hour >= 13 && hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }

    private static User.UserData getUserData(Context context) {
        String json = (String) SharedPreferenceUtil.getParam(context, Constant.KYE_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw a RuntimeException, which is caught here so that callers
        // only ever see null.
        try {
            User user = new Gson().fromJson(json, User.class);
            return user == null ? null : user.getData();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
