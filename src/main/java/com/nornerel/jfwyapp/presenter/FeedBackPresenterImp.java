/*
 * Submits a feedback entry made of a token, a community code, text and a list of image strings,
 * and then reports the outcome. The request runs on the IO scheduler and returns on the main
 * thread. A response toasts its data text and then tells the view, while an error only toasts.
 * disAttach cancels the pending request through the CompositeSubscription.
 */
package com.nornerel.jfwyapp.presenter;

import com.nornerel.jfwyapp.contract.FeedBackContract;
import com.nornerel.jfwyapp.responsebean.OpinionResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.ToastUtils;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedBackPresenterImp extends FeedBackContract.FeedBackPresent {

    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public FeedBackPresenterImp(FeedBackContract.FeedBackView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void commit(String token, String communityCode, String content, List<String> images) {
        mCompositeSubscription.add(
                manager.commitOpinion(token,communityCode,content,images)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<OpinionResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast("提交失败");
                            }

                            @Override
                            public void onNext(OpinionResponse response) {
                                // Any response counts as success: there is no result-code check,
                                // so the toast shows whatever getData returns and commitSuccess
                                // always follows.
                                ToastUtils.showToast(response.getData());
                                getView().commitSuccess();
                            }
                        })
        );
    }

    @Override
    public void disAttach() {
        onDetach();
        // Cancels a submission that is still running; any request added afterwards is cancelled as
        // soon as it is added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }

    }
}
