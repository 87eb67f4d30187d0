/*
 * Fetches the car list for a token and community code through DataManager, subscribing on the IO
 * scheduler and delivering on the Android main thread. The subscription joins a
 * CompositeSubscription that disAttach cancels after detaching the view.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.MyCarContract;
import com.nornerel.jfwyapp.responsebean.MyCarListResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCarPresentImp extends MyCarContract.MyCarPresent {

    private CompositeSubscription mCompositeSubscription;
    private DataManager manager;

    public MyCarPresentImp(MyCarContract.MyCarView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getCarList(String token, String communityCode) {
        mCompositeSubscription.add(manager
                .getCarList(token, communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCarListResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a fixed toast is shown; the view gets no callback.
                        ToastUtils.showToast("获取车辆信息失败");
                    }

                    @Override
                    public void onNext(MyCarListResponse response) {
                        // No result-code or null check: whatever getData returns, null included,
                        // is passed straight to the view, which must handle it.
                        getView().getCarListSuccess(response.getData());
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
