/*
 * Declares registration as two steps: requesting a code for a phone, then registering with phone,
 * code and password. Each step is answered by its own view callback.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;

/**
 * Registration with a phone code and device id.
 */
public interface RegistContract {
    //view
    interface RegistView extends BaseView {
        /**
         * The registration result arrives here as a String.
         */
        void changeSuccess(String result);
        void getCodeSuccess();
    }
    abstract class RegistPresenter extends BasePresenter<RegistView> {
        //获取验证码
        public abstract void getCode(String terminalId, String phone);

        //regist
        public abstract void regist(String terminalId, String phone, String code, String password);

        //disAttach
        public abstract void disAttach();
    }
}
