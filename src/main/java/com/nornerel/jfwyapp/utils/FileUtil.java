/*
 * Returns the absolute path of a directory for temporary files, creating the directory first when
 * it is missing.
 */
package com.nornerel.jfwyapp.utils;

import com.nornerel.jfwyapp.MyApplication;

import java.io.File;

/**
 * 文件工具
 */

public class FileUtil {

    /**
     * 应用的临时目录（Application的缓存目录，未运行时用java.io.tmpdir），不存在时创建
     */
    public static String getTempDirectoryPath() {
        MyApplication app = MyApplication.getInstance();
        File dir = app != null ? app.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
