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
     * getCarList needs both user id and token.
     */
    abstract class MyCarPresent extends BasePresenter<MyCarView> {
        /**
         * 获取汽车列表
         * @param userId
         * @param token
         */
        public abstract void getCarList(String userId, String token);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
