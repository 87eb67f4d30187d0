/*
 * Backs a password change by verification code: it requests a code of type "3" and then submits
 * the phone, the code and the new password. Both calls refuse to run when the terminal id is
 * empty. Otherwise they run the DataManager request on the IO scheduler and handle the result on
 * the main thread with toasts and view callbacks. Pending requests live in one
 * CompositeSubscription, which disAttach cancels.
 */
package com.nornerel.jfwyapp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.nornerel.jfwyapp.contract.ChangeContract;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePresenterImp extends ChangeContract.ChangePresenter {

    private DataManager manager;
    /**
     * Collects both request subscriptions so that disAttach can cancel whichever are still
     * running.
     */
    private CompositeSubscription mCompositeSubscription;

    public ChangePresenterImp(ChangeContract.ChangeView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }


    @Override
    public void change(String terminalId, String phone, String code, String newPassword) {
        // Uses the same guard as getCode: without a terminal id, no request is made and only a
        // toast is shown.
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        // The request runs on the IO scheduler, and the observer's callbacks are delivered on the
        // main thread.
        mCompositeSubscription.add(manager.changePassword(terminalId, phone, code, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Concatenating with "" turns a null message into the text "null" for the
                        // log.
                        Log.d("djz", e.getMessage() + "");
                        ToastUtils.showToast("修改失败");
                    }

                    @Override
                    public void onNext(User user) {
                        // Success is result code "0" and passes the literal "token" rather than
                        // any value from the response; the server description is only shown when
                        // present.
                        if (user == null) {
                            return;
                        }
                        if ("0".equals(user.getResultCode())) {
                            getView().changeSuccess("token");
                        }
                        // When the call succeeds but the description is empty, nothing is toasted;
                        // the view has already been told by the branch above.
                        if (TextUtils.isEmpty(user.getResultDesc())) {
                            return;
                        }
                        ToastUtils.showToast(user.getResultDesc());
                    }
                }));
    }

    @Override
    public void getCode(String terminalId, String phone) {
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        // The code type is fixed to "3" for this flow, where LoginPresenterImp uses "2".
        mCompositeSubscription.add(manager.getCode(terminalId, phone, "3")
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
        // Unsubscribing cancels pending requests, and any request added afterwards is cancelled as
        // soon as it is added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
