/*
 * Drives a phone-number change screen in three steps: it asks the server to send a verification
 * code, checks the current number with a code, and then submits the new number with a code. Each
 * request comes from a DataManager created in the constructor, runs on the RxJava IO scheduler and
 * reports back on the Android main thread, where results become toasts and view callbacks. Every
 * subscription is added to one CompositeSubscription so that disAttach can cancel them together.
 */
package com.nornerel.jfwyapp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.nornerel.jfwyapp.contract.ChangePhoneNumContract;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.responsebean.UserResonse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePhoneNumPresenterImp extends ChangePhoneNumContract.ChangePhoneNumPresenter {

    private DataManager manager;
    /**
     * Holds every request started by this presenter; in RxJava, once this composite is
     * unsubscribed, any subscription added to it later is unsubscribed straight away.
     */
    private CompositeSubscription mCompositeSubscription;

    public ChangePhoneNumPresenterImp(ChangePhoneNumContract.ChangePhoneNumView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getCode(String terminalId, String phone, String type) {
        // An empty or null terminal id stops here with a toast and no request, so getCodeSuccess
        // is never reached for an unregistered device.
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        // subscribeOn puts the network call on the IO scheduler and observeOn moves the callbacks
        // to the main thread, where toasts and view calls must run; the type argument is forwarded
        // unchanged, while the other presenters here fix it to a constant.
        mCompositeSubscription.add(manager.getCode(terminalId, phone, type)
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
    public void checkTheOldPhone(String terminalId, String phone, String code,
                                 String userId) {
        // Unlike getCode, there is no empty terminal id guard here, so every call issues a
        // request.
        mCompositeSubscription.add(
                manager.checkTheOldPhone(terminalId, phone, code, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserResonse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast("验证失败");
                            }

                            @Override
                            public void onNext(UserResonse resonse) {
                                // A null response ends silently, with neither a toast nor a view
                                // callback.
                                if (resonse == null)
                                    return;
                                // Only result code "0" moves the view on, but the server
                                // description below is toasted either way; for example, code "1"
                                // shows only the description and calls no view method.
                                if ("0".equals(resonse.getResultCode())) {
                                    getView().checkThePhoneSuccess();
                                }

                                ToastUtils.showToast(resonse.getResultDesc());
                            }
                        }));
    }

    @Override
    public void changeThePhone(String token, String newPhone, String code, String userId) {
        // Sends the token, new number, code and user id through manager.changeTheOldPhone; no
        // terminal id is part of this request.
        mCompositeSubscription.add(
                manager.changeTheOldPhone(token, newPhone, code, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserResonse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The throwable's message is appended to the toast, so a null
                                // message shows as the text "null".
                                ToastUtils.showToast("服务器异常" + e.getMessage());
                            }

                            @Override
                            public void onNext(UserResonse resonse) {
                                if (resonse == null)
                                    return;
                                // This follows the same rule as checkTheOldPhone: "0" calls
                                // changeSuccess, and the description is toasted for every non-null
                                // response.
                                if ("0".equals(resonse.getResultCode())) {
                                    getView().changeSuccess();
                                }

                                ToastUtils.showToast(resonse.getResultDesc());
                            }
                        })
        );
    }

    @Override
    public void change(String token, String terminalId, String phone, String code) {

    }

    @Override
    public void disAttach() {
        onDetach();
        // hasSubscriptions is false when nothing was ever added or the composite was already
        // unsubscribed, and then unsubscribe is skipped; otherwise unsubscribe cancels pending
        // requests and makes any later add cancel at once.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
