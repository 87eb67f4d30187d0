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
         * @param phone
         * @param password
         * @param deviceId
         */
        public abstract void login(String phone, String password, String deviceId);

        /**
         * 验证码登录
         * @param phone
         * @param code
         * @param deviceId
         */
        public abstract void loginByCode(String phone, String code, String deviceId);

        /**
         * 获取验证码
         * @param phone
         * @param type
         */
        public abstract void getCode(String phone, String type);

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
