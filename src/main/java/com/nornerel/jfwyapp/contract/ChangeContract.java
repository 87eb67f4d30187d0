package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;

/**
 * Contract for changing the password with a code sent to the phone.
 */
public interface ChangeContract {
    //view
    interface ChangeView extends BaseView {
        void changeSuccess(String result);
        void getCodeSuccess();
    }
    /**
     * changeSuccess receives the literal string "token", not a value from the response.
     */
    abstract class ChangePresenter extends BasePresenter<ChangeView> {
        //获取验证码
        public abstract void getCode(String terminalId,String phone);

        //change
        public abstract void change(String terminalId,String phone,String code,String newPassword);

        //disAttach
        public abstract void disAttach();
    }
}
