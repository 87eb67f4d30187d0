/*
 * Base screen that makes the window full screen, drops the title bar, sets the subclass layout and
 * then calls initView before initData; the loading and error hooks from BaseView do nothing unless
 * overridden.
 */
package com.nornerel.jfwyapp.base;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerel.jfwyapp.utils.AndroidUtils;

/**
 * 基础activity
 */

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.fullScreen(this, true);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置界面
        setContentView(getLayoutId());
        initView();
        //初始化数据
        initData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }
}
