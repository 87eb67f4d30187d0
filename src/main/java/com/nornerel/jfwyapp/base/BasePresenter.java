/*
 * Holds the presenter's view through a weak reference, so a view no longer reachable elsewhere can
 * be collected; getView then yields null, as it does after onDetach.
 */
package com.nornerel.jfwyapp.base;

import java.lang.ref.WeakReference;

/**
 * 基础的presenter
 */

public abstract class BasePresenter<V> {

    protected WeakReference<V> mViewRef;

    /**
     * attach
     * @param view
     */
    protected void onAttach(V view){
            mViewRef = new WeakReference<>(view);
    }

    /**
     * 获取view
     * @return
     */
    protected V getView(){
        return isViewAttached()? mViewRef.get():null;
    }

    /**
     * 判断view是否为null
     * @return
     */
    protected boolean isViewAttached(){
         return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 解绑view ，释放资源
     */
    protected void onDetach(){
        if (mViewRef != null){
            mViewRef.clear();
            // Nulling the field makes later onDetach calls a no-op.
            mViewRef = null;
        }
    }
}
