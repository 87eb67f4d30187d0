/*
 * Declares a house information load whose result reaches the view as the whole MyHouseInfoResponse
 * rather than an inner field.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;
import com.nornerel.jfwyapp.responsebean.MyHouseInfoResponse;

public interface MyHouseContract {
    /**
     * Extends BaseView, so the view also has the loading and error hooks.
     */
    interface MyHouseView extends BaseView {
        void getHouseInfoSuccess(MyHouseInfoResponse data);
    }

    /**
     * getHouseInfo needs both token and community code.
     */
    abstract class MyHousePresent extends BasePresenter<MyHouseView> {
        /**
         * 获取房产信息
         */
        public abstract void getHouseInfo(String token, String communityCode);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
