/*
 * Loads the community list on each call and gives the whole response to the view. The request runs
 * on the IO scheduler and its result arrives on the main thread. A failure only logs and toasts,
 * so the view gets no callback in that case. The subscription is kept in a CompositeSubscription,
 * which disAttach cancels.
 */
package com.nornerel.jfwyapp.presenter;

import android.util.Log;

import com.nornerel.jfwyapp.contract.CommunitySelectContract;
import com.nornerel.jfwyapp.responsebean.CommunityInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommunitySelectPresentImp extends CommunitySelectContract.CommunitySelectPresent {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public CommunitySelectPresentImp(CommunitySelectContract.CommunitySelectView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getCommunityInfo() {
        mCompositeSubscription.add(
                manager.getCommunity()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CommunityInfoResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d("djz","onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // String concatenation logs "null" when the throwable carries no
                                // message.
                                Log.d("djz","Throwable = " +e.getMessage());
                                ToastUtils.showToast("获取社区列表失败");
                            }

                            @Override
                            public void onNext(CommunityInfoResponse response) {
                                Log.d("djz","getCommunityInfo");
                                // The response is forwarded with no null or content check; this
                                // presenter inspects nothing in it.
                                getView().getCommunityInfoSuccess(response);
                            }
                        })
        );
    }

    @Override
    public void disAttach() {
        onDetach();
        // Cancels a list request that is still running, so its callbacks no longer reach the view.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
