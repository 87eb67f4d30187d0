/*
 * Runs the login screen: password login, code login, fetching a login code of type "2", and
 * registering the device. A successful login stores the whole User as JSON under "user_info", and
 * device registration stores the returned terminal id under "H-TERMINAL-ID"; both writes go
 * through SharedPreferenceUtil. Every request runs on the IO scheduler, is observed on the main
 * thread and is tracked in one CompositeSubscription that disAttach cancels.
 */
package com.nornerel.jfwyapp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nornerel.jfwyapp.MyApplication;
import com.nornerel.jfwyapp.contract.LoginContract;
import com.nornerel.jfwyapp.responsebean.DeviceRegistResponse;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenterImp extends LoginContract.LoginPresenter{

    private DataManager manager;
    /**
     * Holds the subscriptions of all four request types so that disAttach can cancel them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public LoginPresenterImp(LoginContract.LoginView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void login(String terminalId, String phone, String password) {
        // Unlike loginByCode and getCode, this method does not check for an empty terminal id
        // before making the request.
        mCompositeSubscription.add(manager.login(terminalId,phone,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading is called on both the error path and the result path,
                        // because onCompleted does nothing; the error toast is the same fixed text
                        // whatever the failure.
                        getView().hideLoading();
                        Log.d("djz", e.getMessage() + "");
                        ToastUtils.showToast("密码错误");
                    }

                    @Override
                    public void onNext(User user) {
                        getView().hideLoading();
                        // Success is judged by a non-null data field, not by the result code; for
                        // example, a response whose data is null only toasts its description and
                        // never calls loginSuccess.
                        if (user.getData() != null) {
                            getView().loginSuccess();
                            // Gson serialises the entire User object and setParam stores it under
                            // "user_info"; because loginSuccess is called first, code run inside
                            // that callback cannot rely on the new value having been written.
                            String json = new Gson().toJson(user);
                            SharedPreferenceUtil.setParam(MyApplication.getInstance(), "user_info", json);
                        } else {
                            ToastUtils.showToast(user.getResultDesc());
                        }
                    }
                }));
    }

    @Override
    public void loginByCode(String terminalId, String phone, String code) {
        // An empty terminal id stops code login with a toast and no request, before any loading
        // state is touched here.
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        mCompositeSubscription.add(manager.loginByCode(terminalId,phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        Log.d("djz", e.getMessage() + "");
                        ToastUtils.showToast("密码错误");
                    }

                    @Override
                    public void onNext(User user) {
                        getView().hideLoading();
                        // Uses the same success rule and the same "user_info" storage as the
                        // password login.
                        if (user.getData() != null) {
                            getView().loginSuccess();
                            String json = new Gson().toJson(user);
                            SharedPreferenceUtil.setParam(MyApplication.getInstance(), "user_info", json);
                        } else {
                            ToastUtils.showToast(user.getResultDesc());
                        }
                    }
                }));
    }

    //设备注册
    @Override
    public void DeviceRegist() {

        // Registration takes no arguments, and its result is only stored: no path in this observer
        // shows a toast or calls the view.
        mCompositeSubscription.add(manager.DeviceRegist().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceRegistResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DeviceRegistResponse response) {
                        // Nothing is written unless the response, its data and a non-empty
                        // terminal id all exist, so a terminal id stored earlier is kept in every
                        // other case.
                        if (response == null || response.getData() == null ||
                                TextUtils.isEmpty(response.getData().getTerminalId())) {
                            return;
                        }
                        SharedPreferenceUtil.setParam(MyApplication.getInstance(), "H-TERMINAL-ID",
                                response.getData().getTerminalId());
                    }
                }));
    }

    @Override
    public void getCode(String terminalId, String phone) {
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        // The code type is fixed to "2" for login; the success and failure handling matches the
        // other getCode methods.
        mCompositeSubscription.add(manager.getCode(terminalId, phone, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("djz", e.getMessage() + "");
                        ToastUtils.showToast("获取验证码失败");
                    }

                    @Override
                    public void onNext(User user) {
                        // Only result code "0" means the code was sent; a refusal shows the
                        // server's description.
                        if (!"0".equals(user.getResultCode())) {
                            ToastUtils.showToast(user.getResultDesc());
                            return;
                        }
                        getView().getCodeSuccess();
                        ToastUtils.showToast("获取验证码成功");
                    }
                }));
    }

    @Override
    public void disAttach() {
        onDetach();
        // Cancels every request still running for this screen; any request added later is
        // cancelled immediately.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
