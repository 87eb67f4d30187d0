package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.responsebean.MyParkingInfoResponse;

/**
 * Loads the parking spaces of the user; this view does not extend BaseView.
 */
public interface MyParkingContract {
    interface MyParkingView {
        void getParkingInfoSuccess(MyParkingInfoResponse data);
    }

    /**
     * getParkingInfo needs both token and community code.
     */
    abstract class MyParkingPresent extends BasePresenter<MyParkingView> {
        /**
         * 获取车位信息
         * @param token
         * @param communityCode
         */
        public abstract void getParkingInfo(String token, String communityCode);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
