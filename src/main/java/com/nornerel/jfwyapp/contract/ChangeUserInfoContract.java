package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;
import com.nornerel.jfwyapp.requestbean.ChangeInfoRequest;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;

public interface ChangeUserInfoContract {
    /**
     * upLoadIconSuccess returns the uploaded file result, which can then be passed into a
     * ChangeInfoRequest.
     */
    interface ChangeUserInfoView extends BaseView {
        void upLoadIconSuccess(UpLoadUserIconResponse response);
        void changeSuccess();
    }
    /**
     * Note changeInfo takes userId first and token second, unlike upLoadIcon.
     */
    abstract class ChangeUserInfoPresent extends BasePresenter<ChangeUserInfoView> {
        /**
         * 上传头像
         * @param file
         * @param token
         */
        public abstract void upLoadIcon(String file, String token);

        /**
         * 更改信息
         * @param request
         * @param userId
         */
        public abstract void changeInfo(String userId,String token,ChangeInfoRequest request);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
