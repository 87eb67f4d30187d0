/*
 * Declares the profile tab's data: user info, avatar upload and update, and the BuildPmResponse
 * from getBuildingPm. Each is requested with the token and answered through its own view callback.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.responsebean.BuildPmResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateIconResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;

public interface MyFragmentContract {
    /**
     * Does not extend BaseView, so it has no loading or error hooks.
     */
    interface MyFragmentView {
        void getUserSuccess(UserInfoResponse.UserInfo data);
        /**
         * Upload and update are separate calls with separate response types; upLoadIcon sends the
         * image as a base64 string, while upDateIcon sends an icon string.
         */
        void upLoadIconSuccess(UpLoadUserIconResponse data);
        void upDateIconSuccess(UpdateIconResponse data);
        void getBuildPmSuccess(BuildPmResponse data);
    }

    /**
     * getUserInfo takes only the token.
     */
    abstract class MyFragmentPresenter extends BasePresenter<MyFragmentView> {
        /**
         * 个人信息
         * @param token
         */
        public abstract void getUserInfo(String token);

        /**
         * 上传头像
         */
        public abstract void upLoadIcon(String token,String base64Image);

        /**
         * 更新头像
         */
        public abstract void upDateIcon(String token,String icon);

        /**
         * disAttach
         */
        public abstract void disAttach();

        /**
         * Loads the building manager of the logged-in user's building.
         */
        public abstract void getBuildingPm(String token);
    }
}
