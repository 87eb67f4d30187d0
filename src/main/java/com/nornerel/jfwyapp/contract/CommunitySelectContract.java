/*
 * Declares a community lookup whose presenter call takes no arguments and whose result reaches the
 * view as a CommunityInfoResponse through getCommunityInfoSuccess; the view also inherits
 * BaseView's loading and error hooks.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.base.BaseView;
import com.nornerel.jfwyapp.responsebean.CommunityInfoResponse;

public interface CommunitySelectContract {
    interface CommunitySelectView extends BaseView {
        void getCommunityInfoSuccess(CommunityInfoResponse response);
    }

    abstract class CommunitySelectPresent extends BasePresenter<CommunitySelectView> {
        /**
         * 获取社区信息
         */
        public abstract void getCommunityInfo();

        /**
         * disAttach
         */
        public abstract void disAttach();
    }
}
