package com.nornerel.jfwyapp.base;

/**
 * 基类view接口
 */

public interface BaseView {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示错误信息
     */
    void showError();
}
