/*
 * Fetches house information for a token and community code through DataManager on the IO scheduler
 * and delivers it on the Android main thread. The subscription joins a CompositeSubscription that
 * disAttach cancels after detaching the view, so a response arriving after disAttach is not
 * delivered.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.MyHouseContract;
import com.nornerel.jfwyapp.responsebean.MyHouseInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyHousePresentImp extends MyHouseContract.MyHousePresent {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public MyHousePresentImp(MyHouseContract.MyHouseView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getHouseInfo(String token, String communityCode) {
        mCompositeSubscription.add(manager
                .getHouseInfo(token, communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyHouseInfoResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Failure produces no view callback, only a toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("获取房屋信息失败");
                    }

                    @Override
                    public void onNext(MyHouseInfoResponse response) {
                        // The full response is passed without a result-code check; the view must
                        // inspect it.
                        getView().getHouseInfoSuccess(response);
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
