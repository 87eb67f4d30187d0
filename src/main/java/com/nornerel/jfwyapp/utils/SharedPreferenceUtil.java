/*
 * Reads and writes single values in the private preferences file share_data, normally through the
 * application context, so any Context, or none, reaches the same file. The writer picks the typed
 * put method from the value and the reader picks the typed get method from the default. A key must
 * therefore be read with a default of the type it was written with: an int written here and read
 * with a String default makes getString throw.
 */
package com.nornerel.jfwyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornerel.jfwyapp.MyApplication;

/**
 * SharedPreferences存取工具
 */

public class SharedPreferenceUtil {
    //保存的文件名
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据，按value的类型选择写入方法（String/Integer/Boolean，其它按toString保存）
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its text, so a Long 5L is saved as "5" and must be read
            // back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() makes the value visible to the next getParam at once and writes it to disk
        // later.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法；默认值为null或String时按String读取
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * context为null（如fragment尚未attach）时使用Application
     */
    private static SharedPreferences getSp(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : MyApplication.getInstance();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
