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
        public abstract void getCode(String terminalId, String phone, String type);

        /**
         * 验证旧账户
         * @param terminalId
         * @param phone
         * @param code
         * @param userId
         */
        public abstract void checkTheOldPhone(String terminalId, String phone, String code,String userId);

        /**
         * 修改新账户
         * @param token
         * @param newPhone
         * @param code
         * @param userId
         */
        public abstract void changeThePhone(String token,String newPhone,String code,String userId);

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
