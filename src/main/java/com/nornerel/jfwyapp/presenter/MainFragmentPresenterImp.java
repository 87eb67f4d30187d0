/*
 * Loads the home screen's data: banners, up to five notices, questions, hot activities, audit
 * status and user info. Each getter asks DataManager for an observable, subscribes on the IO
 * scheduler, observes on the Android main thread and adds the subscription to one shared
 * CompositeSubscription, which disAttach cancels after detaching the view. A response reaches the
 * view only when its result code is "0" and its data is non-null; any other result is dropped
 * silently. Errors are only logged, except for banners, where the view is sent null. User info is
 * also written to shared preferences as JSON before the view hears of it.
 */
package com.nornerel.jfwyapp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.nornerel.jfwyapp.MyApplication;
import com.nornerel.jfwyapp.contract.MainFragmentContract;
import com.nornerel.jfwyapp.responsebean.BannerResponse;
import com.nornerel.jfwyapp.responsebean.HotActivityResponse;
import com.nornerel.jfwyapp.responsebean.MyAuditStatusResponse;
import com.nornerel.jfwyapp.responsebean.QuestionResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.movetime.smartproprietor.responsebean.NoticeActivityResponse;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainFragmentPresenterImp extends MainFragmentContract.MainFragmentPresenter {

    /**
     * Source of every request observable; each presenter creates its own.
     */
    private DataManager manager;
    /**
     * Holds all request subscriptions so disAttach can cancel them together; in RxJava 1 a
     * composite that has been unsubscribed cancels any subscription added later at once, so
     * requests made after disAttach never deliver.
     */
    private CompositeSubscription mCompositeSubscription;

    private String communityCode;
    private String token;

    /**
     * Attaches the view before creating the manager and composite, so a view is attached before
     * any getter can start a request.
     */
    public MainFragmentPresenterImp(MainFragmentContract.MainFragmentView view) {
        onAttach(view);
        manager = new DataManager();
        mCompositeSubscription = new CompositeSubscription();

    }

    @Override
    public void disAttach() {
        onDetach();
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    @Override
    public void getBannerList(String communityCode) {
        // Banner request for the given community code; the result is delivered on the main thread,
        // where the view is touched.
        mCompositeSubscription.add(manager
                .getBanner(communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("djz", "Throwable = " + e.getMessage());
                        // Failure is reported through the success callback with null, so
                        // getBannerSuccess must accept null.
                        getView().getBannerSuccess(null);
                    }

                    @Override
                    public void onNext(BannerResponse response) {
                        // Comparing from the literal keeps a null result code from throwing; any
                        // other code, or null data, leaves the view untouched.
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                getView().getBannerSuccess(response.getData());
                            }
                        }
                    }
                }));
    }

    @Override
    public void getNoticeList(String token, String communityCode) {
        mCompositeSubscription.add(manager
                .getNoticeList(token, communityCode, 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeActivityResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed notice request is only logged; the view gets no callback.
                        Log.d("djz", "Throwable = " + e.getMessage());

                    }

                    @Override
                    public void onNext(NoticeActivityResponse response) {
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                List<NoticeActivityResponse.NoticeInfo> infoList = response.getData();
                                // Caps the list at five: 8 notices give the first 5 via subList, a
                                // view over the response's list rather than a copy; 3 notices pass
                                // through unchanged.
                                if (infoList.size() > 5) {
                                    infoList = response.getData().subList(0, 5);
                                }
                                getView().getNoticeSuccess(infoList);
                            }
                        }
                    }

                }));
    }

    @Override
    public void getQuestionList(String communityCode) {
        mCompositeSubscription.add(manager
                .getQuestionList(communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("djz", "Throwable = " + e.getMessage());
                    }

                    @Override
                    public void onNext(QuestionResponse response) {
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                getView().getQuestionSuccess(response.getData());
                            }
                        }
                    }

                }));
    }

    @Override
    public void getActivityList(String communityCode) {
        mCompositeSubscription.add(manager
                .getActivity(communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotActivityResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("djz", "Throwable = " + e.getMessage());
                    }

                    @Override
                    public void onNext(HotActivityResponse response) {
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                getView().getActivitySuccess(response.getData());
                            }
                        }
                    }

                }));
    }

    @Override
    public void getAuditStatus(String token, String communityCode) {
        mCompositeSubscription.add(manager
                .getAuditStatus(token, communityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyAuditStatusResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        //获取认证信息失败
                        Log.d("djz", "Throwable = " + e.getMessage());

                    }

                    @Override
                    public void onNext(MyAuditStatusResponse response) {
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                getView().getAuditStatusSuccess(response.getData());
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void getUserInfoNew(String token, String terminalId) {
        mCompositeSubscription.add(manager
                .getUserInfoNew(token, terminalId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d("djz", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        //获取用户信息失败
                        Log.d("djz", "Throwable = " + e.getMessage());

                    }

                    @Override
                    public void onNext(UserInfoResponse response) {
                        if ("0".equals(response.getResultCode())) {
                            if (response.getData() != null) {
                                // The whole response, not just its data, is serialized with Gson;
                                // a new Gson is built for each response.
                                String userInfo = new Gson().toJson(response);
                                // The preference write under "user_info_all" is issued before the
                                // view callback below.
                                SharedPreferenceUtil.setParam(MyApplication.getInstance(), "user_info_all", userInfo);
                                getView().getUserInfoSuccess(response.getData());

                            }
                        }
                    }

                }));
    }
}
