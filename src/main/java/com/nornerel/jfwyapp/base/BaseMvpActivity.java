package com.nornerel.jfwyapp.base;

/**
 * MVP界面的基础activity
 */

public abstract class BaseMvpActivity extends BaseActivity {

    /**
     * 默认不做任何事，需要加载数据的界面自行覆盖
     */
    @Override
    protected void initData() {
    }
}
