/*
 * Declares the home screen's data loads: banners, user info, questions, notices, hot activities
 * and audit status. Each is fetched by one presenter call and returned through one matching view
 * callback. Every call except getUserInfoNew takes the community code, while user info, notices
 * and audit status also need the token.
 */
package com.nornerel.jfwyapp.contract;

import com.nornerel.jfwyapp.base.BasePresenter;
import com.nornerel.jfwyapp.responsebean.BannerResponse;
import com.nornerel.jfwyapp.responsebean.HotActivityResponse;
import com.nornerel.jfwyapp.responsebean.MyAuditStatusResponse;
import com.nornerel.jfwyapp.responsebean.QuestionResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.movetime.smartproprietor.responsebean.NoticeActivityResponse;

import java.util.List;

public interface MainFragmentContract {
    /**
     * Does not extend BaseView, so it has no loading or error hooks.
     */
    interface MainFragmentView {
        void getBannerSuccess(List<BannerResponse.BannerInfo> data);
        /**
         * User info and audit status arrive as single objects, and the other callbacks receive
         * lists.
         */
        void getUserInfoSuccess(UserInfoResponse.UserInfo data);
        void getQuestionSuccess(List<QuestionResponse.QuestionInfo> data);
        void getNoticeSuccess(List<NoticeActivityResponse.NoticeInfo> data);
        void getActivitySuccess(List<HotActivityResponse.HotEvent> data);
        void getAuditStatusSuccess(MyAuditStatusResponse.AuditStatus data);
    }

    abstract class MainFragmentPresenter extends BasePresenter<MainFragmentView> {
        /**
         * 获取banner列表
         */
        public abstract void getBannerList(String communityCode);


        /**
         * 获取用户信息
         */
        public abstract void getUserInfoNew(String token,String terminalId);

        /**
         * 获取调查问卷列表
         */
        public abstract void getQuestionList(String communityCode);


        /**
         * 获取社区公告
         */
        public abstract void getNoticeList(String token,String communityCode);


        /**
         * 获取热门活动
         */
        public abstract void getActivityList(String communityCode);


        /**
         * disAttach
         */
        public abstract void disAttach();

        /**
         * 获取认证状态
         */
        public abstract void getAuditStatus(String token,String communityCode);

    }
}
