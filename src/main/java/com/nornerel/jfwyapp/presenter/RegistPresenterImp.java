/*
 * Handles registration and verification-code requests for a terminal id and phone number. Both go
 * through DataManager, are subscribed on the IO scheduler and observed on the Android main thread,
 * and are held in one CompositeSubscription that disAttach cancels after detaching the view.
 * Nothing here requires getCode to run before regist.
 */
package com.nornerel.jfwyapp.presenter;

import android.util.Log;

import com.nornerel.jfwyapp.contract.RegistContract;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.responsebean.UserResonse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegistPresenterImp extends RegistContract.RegistPresenter {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public RegistPresenterImp(RegistContract.RegistView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void regist(String terminalId, String phone, String code, String password) {
        mCompositeSubscription.add(manager
                .userRegist(terminalId, phone, code, password, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserResonse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so Log.d is
                        // never handed null.
                        Log.d("djz", String.valueOf(e.getMessage()));
                        ToastUtils.showToast("注册失败");
                    }

                    @Override
                    public void onNext(UserResonse resonse) {
                        // The server's description is toasted for every response, success or not.
                        ToastUtils.showToast(resonse.getResultDesc());
                        if ("0".equals(resonse.getResultCode())) {
                            // On result code "0" the view gets the fixed string "token"; nothing
                            // from the response is passed on.
                            getView().changeSuccess("token");
                        }

                    }

                }));
    }

    @Override
    public void getCode(String terminalId, String phone) {
        mCompositeSubscription.add(manager
                .getCode(terminalId, phone, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is logged and toasted; the view is not told.
                        Log.d("djz", String.valueOf(e.getMessage()));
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
                        // The view hears of success before the toast is shown.
                        getView().getCodeSuccess();
                        ToastUtils.showToast("获取验证码成功");
                    }

                }));
    }

    @Override
    public void disAttach() {
        onDetach();
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();

    }
}
