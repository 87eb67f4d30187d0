/*
 * Shows a short toast through the application instance, so callers need no Activity at hand.
 */
package com.nornerel.jfwyapp.utils;

import android.widget.Toast;

import com.nornerel.jfwyapp.MyApplication;

/**
 * Toast工具
 */

public class ToastUtils {

    /**
     * 用Application显示短Toast
     */
    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
