/*
 * Fetches parking-space information for a token and community code through DataManager on the IO
 * scheduler and delivers it on the Android main thread. The subscription joins a
 * CompositeSubscription that disAttach cancels after detaching the view, so a response arriving
 * after disAttach is not delivered.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.MyParkingContract;
import com.nornerel.jfwyapp.responsebean.MyParkingInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyParkingPresentImp extends MyParkingContract.MyParkingPresent {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public MyParkingPresentImp(MyParkingContract.MyParkingView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getParkingInfo(String token, String communityCode) {
        mCompositeSubscription.add(manager
                .getParkingInfo(token, communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyParkingInfoResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a fixed toast is shown; the view gets no callback.
                        ToastUtils.showToast("获取车位信息失败");
                    }

                    @Override
                    public void onNext(MyParkingInfoResponse response) {
                        // The full response is passed without a result-code check; the view must
                        // inspect it.
                        getView().getParkingInfoSuccess(response);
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
