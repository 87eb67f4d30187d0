package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.responsebean.BuildPmResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateIconResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;

/**
 * Changing the avatar takes two calls: upLoadIcon sends the file, then upDateIcon stores the
 * returned path on the user.
 */
public interface MyFragmentContract {
    interface MyFragmentView {
        void getUserSuccess(UserInfoResponse.UserInfo data);
        void upLoadIconSuccess(UpLoadUserIconResponse data);
        void upDateIconSuccess(UpdateIconResponse data);
        void getBuildPmSuccess(BuildPmResponse data);
    }

    /**
     * getUserInfo takes only the user id, with no token.
     */
    abstract class MyFragmentPresenter extends BasePresenter<MyFragmentView> {
        /**
         * 个人信息
         * @param userId
         */
        public abstract void getUserInfo(String userId);

        /**
         * 上传头像
         */
        public abstract void upLoadIcon(String icon,String token);

        /**
         * 更新头像
         */
        public abstract void upDateIcon(String userId,String icon);

        /**
         * disAttach
         */
        public abstract void disAttach();

        /**
         * Loads building property management info for a community.
         */
        public abstract void getBuildingPm(String communityCode);
    }
}
