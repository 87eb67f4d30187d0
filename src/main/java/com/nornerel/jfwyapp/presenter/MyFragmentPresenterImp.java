/*
 * Backs the profile screen: loading user info, uploading a base64 image, updating the icon and
 * fetching building property data for a token. Each request is built by DataManager, subscribed on
 * the IO scheduler, observed on the Android main thread and added to one CompositeSubscription
 * that disAttach cancels after detaching the view. Every success hands its result to the view
 * without checking the result code, and every failure ends in a fixed toast with no view callback.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.MyFragmentContract;
import com.nornerel.jfwyapp.responsebean.BuildPmResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateIconResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFragmentPresenterImp extends MyFragmentContract.MyFragmentPresenter {


    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public MyFragmentPresenterImp(MyFragmentContract.MyFragmentView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getUserInfo(String token) {
        mCompositeSubscription.add(manager
                .getUserInfoNew(token, "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("获取用户信息失败");
                    }

                    @Override
                    public void onNext(UserInfoResponse response) {
                        // Only getData is passed, null or not, and the result code is ignored.
                        getView().getUserSuccess(response.getData());
                    }

                }));
    }

    @Override
    public void upLoadIcon(String token, String base64Image) {
        // The image travels as a base64 string in the request built by DataManager.
        mCompositeSubscription.add(manager
                .upLoadIcon(token, base64Image)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // The whole response is passed, so the view must read its result code and
                        // data itself.
                        getView().upLoadIconSuccess(response);
                    }

                }));
    }

    @Override
    public void upDateIcon(String token, String icon) {
        // Sends the icon value given by the caller; this presenter does not link it to the upload.
        mCompositeSubscription.add(manager
                .upDateIcon(token, icon)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateIconResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("更新图像失败");
                    }

                    @Override
                    public void onNext(UpdateIconResponse response) {
                        // As with the upload, the full response goes to the view unchecked.
                        getView().upDateIconSuccess(response);
                    }

                }));

    }


    @Override
    public void getBuildingPm(String token) {
        mCompositeSubscription.add(manager
                .getBuildPm(token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BuildPmResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("获取物管电话失败");
                    }

                    @Override
                    public void onNext(BuildPmResponse response) {
                        // The full response is handed on; checking its result code is the view's
                        // job.
                        getView().getBuildPmSuccess(response);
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
