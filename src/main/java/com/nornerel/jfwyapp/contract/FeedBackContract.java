package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;

import java.util.List;

/**
 * FeedBackView does not extend BaseView, so it has no loading or error callbacks.
 */
public interface FeedBackContract {
    interface FeedBackView {
        void commitSuccess();
    }

    /**
     * imgs holds the images attached to the suggestion; it may be empty.
     */
    abstract class FeedBackPresent extends BasePresenter<FeedBackView> {
        /**
         * 提交
         * @param suggest
         * @param phone
         * @param token
         * @param imgs
         */
        public abstract void commit(String suggest, String phone,String token, List<String> imgs);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
