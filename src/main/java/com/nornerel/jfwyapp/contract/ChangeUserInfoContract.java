/*
 * Declares the view callbacks and presenter calls for editing a user's profile: uploading an
 * avatar as a base64 string, and changing profile fields with a ChangeInfoRequest and a terminal
 * id.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;
import com.nornerel.jfwyapp.requestbean.ChangeInfoRequest;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;

public interface ChangeUserInfoContract {
    /**
     * Extends BaseView, so the view also has the loading and error hooks.
     */
    interface ChangeUserInfoView extends BaseView {
        /**
         * Receives the whole upload response, while changeSuccess carries no data.
         */
        void upLoadIconSuccess(UpLoadUserIconResponse response);
        void changeSuccess();
    }
    /**
     * Both calls take the token first.
     */
    abstract class ChangeUserInfoPresent extends BasePresenter<ChangeUserInfoView> {
        /**
         * 上传头像
         * @param token
         * @param base64Image
         */
        public abstract void upLoadIcon(String token, String base64Image);

        /**
         * 更改信息
         * @param token
         * @param terminalId
         * @param request
         */
        public abstract void changeInfo(String token,String terminalId,ChangeInfoRequest request);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
