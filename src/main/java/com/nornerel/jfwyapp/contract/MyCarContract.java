package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.responsebean.MyCarListResponse;

import java.util.List;

/**
 * Lists the cars of the current user.
 */
public interface MyCarContract {
    interface MyCarView {
        void getCarListSuccess(List<MyCarListResponse.CarInfo> data);
    }

    /**
     * getCarList needs both token and community code.
     */
    abstract class MyCarPresent extends BasePresenter<MyCarView> {
        /**
         * 获取汽车列表
         * @param token
         * @param communityCode
         */
        public abstract void getCarList(String token, String communityCode);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
