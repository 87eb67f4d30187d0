/*
 * Base fragment that keeps the Context from onAttach, then in onCreateView inflates the subclass
 * layout, runs initView on it and then initData with that Context.
 */
package com.nornerel.jfwyapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected final String TAG = this.getClass().getSimpleName();

    //声明抽象初始化数据，初始化视图
    protected abstract void initView(View view);
    protected abstract void initData(Context context);
    protected abstract int getLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView runs, so initData receives this Context.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayout(),container,false);
        initView(view);
        initData(mContext);
        return view;
    }
}
