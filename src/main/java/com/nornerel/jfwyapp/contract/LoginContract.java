package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;

/**
 * Supports password login and login by code; both send the device id.
 */
public interface LoginContract {
    interface LoginView extends BaseView {
        void loginSuccess();
        void getCodeSuccess();
    }

    /**
     * DeviceRegist is expected to run before login so a device id exists.
     */
    abstract class LoginPresenter extends BasePresenter<LoginView> {
        /**
         * 登录
         * @param terminalId
         * @param phone
         * @param password
         */
        public abstract void login(String terminalId, String phone, String password);

        /**
         * 验证码登录
         * @param terminalId
         * @param phone
         * @param code
         */
        public abstract void loginByCode(String terminalId, String phone, String code);

        /**
         * 获取验证码
         * @param terminalId
         * @param phone
         */
        public abstract void getCode(String terminalId, String phone);

        /**
         * device Regist
         */
        public abstract void DeviceRegist();

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
