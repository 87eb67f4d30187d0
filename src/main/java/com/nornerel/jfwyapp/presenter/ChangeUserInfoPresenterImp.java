/*
 * Sends edited profile data and a new avatar image for the current user. changeInfo needs a
 * terminal id and signals success from onCompleted, while upLoadIcon hands the upload response to
 * the view from onNext. Both requests run on the IO scheduler, deliver their results on the main
 * thread and are held in a CompositeSubscription that disAttach cancels.
 */
package com.nornerel.jfwyapp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.nornerel.jfwyapp.contract.ChangeUserInfoContract;
import com.nornerel.jfwyapp.requestbean.ChangeInfoRequest;
import com.nornerel.jfwyapp.responsebean.ChangeUserInfoResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangeUserInfoPresenterImp extends ChangeUserInfoContract.ChangeUserInfoPresent {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public ChangeUserInfoPresenterImp(ChangeUserInfoContract.ChangeUserInfoView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }
    @Override
    public void changeInfo(String token, String terminalId, ChangeInfoRequest request) {
        // An empty or null terminal id ends the call with a toast and no request.
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtils.showToast("设备未注册");
            return;
        }
        mCompositeSubscription.add(manager.changeUserInfo(token, terminalId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangeUserInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        // Success is signalled on completion rather than on the response, so
                        // changeSuccess fires even when onNext returned early on a null or
                        // empty-data response, and it never fires after onError.
                        getView().changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("djz", e.getMessage() + "");
                        ToastUtils.showToast("修改失败");
                    }

                    @Override
                    public void onNext(ChangeUserInfoResponse response) {
                        // The response's data string is used as the message text; when it is null
                        // or empty, no toast is shown.
                        if (response == null || TextUtils.isEmpty(response.getData())) {
                            return;
                        }
                        ToastUtils.showToast(response.getData());
                    }
                }));
    }

    @Override
    public void upLoadIcon(String token, String base64Image) {
        // There is no terminal id guard here; the token and the base64 image string go straight to
        // the request.
        mCompositeSubscription.add(manager.upLoadIcon(token, base64Image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpLoadUserIconResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("上传图像失败");
                    }

                    @Override
                    public void onNext(UpLoadUserIconResponse response) {
                        // The response is passed to the view exactly as received; this presenter
                        // reads none of its fields.
                        getView().upLoadIconSuccess(response);
                    }
                }));
    }

    @Override
    public void disAttach() {
        onDetach();
        // After this, the composite cancels any request added to it immediately.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
