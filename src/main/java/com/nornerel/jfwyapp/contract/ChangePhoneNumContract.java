package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;

public interface ChangePhoneNumContract {
    /**
     * Changing a phone number runs in two steps: checkTheOldPhone confirms the old number with its
     * code, then changeThePhone binds the new one.
     */
    abstract class ChangePhoneNumPresenter extends BasePresenter<ChangePhoneNumView>{
        /**
         * 获取验证码
         * @param type
         */
        public abstract void getCode(String phone,  String type, String token);

        /**
         * 验证旧账户
         * @param phone
         * @param code
         * @param communityCode
         * @param token
         */
        public abstract void checkTheOldPhone(String phone, String code, String communityCode,String token);

        /**
         * 修改新账户
         * @param phone
         * @param code
         * @param oldPhone
         * @param token
         */
        public abstract void changeThePhone(String phone,String code,String oldPhone,String token);

        /**
         * 修改手机号
         * @param phone
         * @param code
         * @param communityCode
         * @param token
         */
        public abstract void change(String phone,String code,String communityCode,String token);
        /**
         * disAttach
         */
        public abstract void disAttach();
    }

    /**
     * checkThePhoneSuccess should lead to the second step, changeSuccess ends the flow.
     */
    interface ChangePhoneNumView extends BaseView {
        /**
         * 获取验证码成功
         */
        void getCodeSuccess();

        void checkThePhoneSuccess();
        void changeSuccess();
    }
}
