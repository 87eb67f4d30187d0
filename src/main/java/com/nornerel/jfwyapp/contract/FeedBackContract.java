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
     * images holds the images attached to the suggestion; it may be empty.
     */
    abstract class FeedBackPresent extends BasePresenter<FeedBackView> {
        /**
         * 提交
         * @param token
         * @param communityCode
         * @param content
         * @param images
         */
        public abstract void commit(String token, String communityCode,String content, List<String> images);

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
