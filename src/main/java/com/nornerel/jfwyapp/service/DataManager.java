/*
 * Gives the app's screens one place to call the backend: each method turns plain arguments into
 * the request bean or header values that RetrofitService expects and returns the Observable that
 * Retrofit builds. Account-flow methods stamp a fresh timestamp and pass the terminal ID.
 * Logged-in methods pass the token as Authorization, and open community lookups pass only a
 * community code. No method subscribes, picks a thread or handles errors, so the caller owns all
 * three, and with the RxJava adapter nothing goes out until it subscribes.
 */
package com.nornerel.jfwyapp.service;

import com.nornerel.jfwyapp.requestbean.ChangeInfoRequest;
import com.nornerel.jfwyapp.requestbean.ChangePasswordRequest;
import com.nornerel.jfwyapp.requestbean.DeviceRegistRequest;
import com.nornerel.jfwyapp.requestbean.GetCodeRequest;
import com.nornerel.jfwyapp.requestbean.LoginRequest;
import com.nornerel.jfwyapp.requestbean.MyCarListRequest;
import com.nornerel.jfwyapp.requestbean.OpinionRequest;
import com.nornerel.jfwyapp.requestbean.UpDateIconRequest;
import com.nornerel.jfwyapp.requestbean.UpLoadIconRequest;
import com.nornerel.jfwyapp.requestbean.UserRequest;
import com.nornerel.jfwyapp.requestbean.WeatherRequest;
import com.nornerel.jfwyapp.responsebean.BannerResponse;
import com.nornerel.jfwyapp.responsebean.BuildPmResponse;
import com.nornerel.jfwyapp.responsebean.ChangeUserInfoResponse;
import com.nornerel.jfwyapp.responsebean.CommunityInfoResponse;
import com.nornerel.jfwyapp.responsebean.DeviceRegistResponse;
import com.nornerel.jfwyapp.responsebean.HotActivityResponse;
import com.nornerel.jfwyapp.responsebean.MyAuditStatusResponse;
import com.nornerel.jfwyapp.responsebean.MyCarListResponse;
import com.nornerel.jfwyapp.responsebean.MyHouseInfoResponse;
import com.nornerel.jfwyapp.responsebean.MyParkingInfoResponse;
import com.nornerel.jfwyapp.responsebean.OpinionResponse;
import com.nornerel.jfwyapp.responsebean.QuestionResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateUserInfoResponse;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.responsebean.UserResonse;
import com.nornerel.jfwyapp.responsebean.WeatherResponse;
import com.movetime.smartproprietor.requestbean.NoticeRequest;
import com.movetime.smartproprietor.responsebean.NoticeActivityResponse;

import java.util.List;

import rx.Observable;

public class DataManager {
    
    /**
     * Set once in the constructor and never reassigned; every method below forwards through it.
     */
    private RetrofitService mRetrofitService;

    public DataManager() {
        // Taken from the RetrofitHelper singleton at construction, so a DataManager built before
        // RetrofitHelper is ready fails here, not at call time.
        mRetrofitService = RetrofitHelper.getInstance().getServer();
    }

    //登录
    public Observable<User> login(String terminalId, String username, String password) {
        // The timestamp is read when login is called, not when the Observable is subscribed, so a
        // deferred subscribe sends an older value; for example, if currentTimeMillis is 1234 here
        // the H-TIMESTAMP header is "1234".
        return mRetrofitService.login(Long.toString(System.currentTimeMillis()) ,terminalId,
                new LoginRequest(username,password));
    }

    //根据验证码登录
    public Observable<User> loginByCode(String terminalId, String phone, String code) {
        // Uses the three-argument LoginRequest form with a fixed third value "86"; the headers
        // match login, but the path is loginByCode.
        return mRetrofitService.loginByCode(Long.toString(System.currentTimeMillis()), terminalId,
                new LoginRequest(phone,code,"86"));
    }

    //获取验证码
    public Observable<User> getCode(String terminalId , String phoneNum,String type) {
        // The response is typed as User, the same type as login, although it only requests a code;
        // type is passed through unchanged.
        return mRetrofitService.getCode(Long.toString(System.currentTimeMillis()),terminalId,
                new GetCodeRequest(phoneNum,type));
    }

    //改变密码
    public Observable<User> changePassword(String terminalId, String phone, String code,String newPassword) {
        // ChangePasswordRequest takes phone, code and newPassword in that order; swapping
        // arguments would still compile, since all three are Strings.
        return mRetrofitService.changePassword(Long.toString(System.currentTimeMillis()), terminalId,
                new ChangePasswordRequest(phone,code,newPassword));
    }

    //获得天气
    public Observable<WeatherResponse> getWeather(String token, String location) {
        // Uses the token and sends no timestamp or terminal header; location is wrapped in a bean
        // and POSTed.
        return mRetrofitService.getWeather(token,new WeatherRequest(location));
    }

    //获取用户信息
    public Observable<UpdateUserInfoResponse> getUserInfo(String token) {
        // Reads a different endpoint and response type from getUserInfoNew, so the two are not
        // interchangeable.
        return mRetrofitService.getUserInfo(token);
    }

    //上传Icon
    public Observable<UpLoadUserIconResponse> upLoadIcon(String token, String image) {
        // Sends image inside a bean to the base64 upload path; this class does not chain it with
        // upDateIcon.
        return mRetrofitService.upLoadIcon(token,new UpLoadIconRequest(image));
    }

    //修改Icon
    public Observable<UpdateIconResponse> upDateIcon ( String token, String icon ) {
        // A PUT that sends icon; any link to upLoadIcon's result is left to the caller.
        return mRetrofitService.upDateIcon(token, new UpDateIconRequest(icon));
    }

    //设备注册
    public Observable<DeviceRegistResponse> DeviceRegist() {
        // The only account-flow call without a terminal ID, sending a DeviceRegistRequest built
        // with no arguments.
        return mRetrofitService.DeviceRegist(Long.toString(System.currentTimeMillis()), new DeviceRegistRequest());
    }

    //用户注册
    public Observable<UserResonse> userRegist(String terminalId, String phone, String code, String password, String confirmPassword) {
        // Both password and confirmPassword are sent as given; nothing here compares them.
        return mRetrofitService.userRegist(Long.toString(System.currentTimeMillis()), terminalId,
                new UserRequest(phone,code,password,confirmPassword));
    }

    //获取小区信息
    public Observable<CommunityInfoResponse> getCommunity() {
        // Takes no token or community code, so it can run before login.
        return mRetrofitService.getCommunity();
    }

    //验证原手机号
    public Observable<UserResonse> checkTheOldPhone(String terminalId, String phone, String code, String userId) {
        // Uses the three-argument UserRequest constructor. changeTheOldPhone uses the two-argument
        // one. The order of phone, code and userId must match those constructors.
        return mRetrofitService.checkPhone(Long.toString(System.currentTimeMillis()), terminalId,
                new UserRequest(phone,code,userId));
    }

    //改变原手机号
    public Observable<UserResonse> changeTheOldPhone(String token, String newPhone, String code, String userId) {
        // Only newPhone and code reach the request. The token goes in the Authorization header,
        // not in a timestamp/terminal pair.
        return mRetrofitService.changePhone(token,new UserRequest(newPhone,code));
    }

    //获取轮播图
    public Observable<BannerResponse> getBanner(String communityCode) {
        // communityCode becomes a URL path segment, so Retrofit encodes it, and a null value is
        // rejected instead of being sent.
        return mRetrofitService.getBannerList(communityCode);
    }

    //获取常见问题
    public Observable<QuestionResponse> getQuestionList(String communityCode) {
        // Open endpoint like getBanner: no token, community code in the path.
        return mRetrofitService.getQuestionList(communityCode);
    }

    //获取Audit状态
    public Observable<MyAuditStatusResponse> getAuditStatus(String token, String communityCode) {
        // Needs both the token and a community code in the path; the status is per community.
        return mRetrofitService.getAuditStatus(token,communityCode);
    }

    //获取活动列表
    public Observable<HotActivityResponse> getActivity(String communityCode) {
        // Same open, path-based pattern as getBanner and getQuestionList.
        return mRetrofitService.getActivityList(communityCode);
    }


    //获取用户信息
    public Observable<UserInfoResponse> getUserInfoNew(String token, String terminalId) {
        // Only the token is sent, as Authorization.
        return mRetrofitService.getUserInfoNew(token);
    }

    //获取房屋信息
    public Observable<MyHouseInfoResponse> getHouseInfo(String token, String communityCode) {
        // Token plus community path, like getAuditStatus; the result is scoped to that community.
        return mRetrofitService.getHouseInfo(token,communityCode);
    }

    //获取车位信息
    public Observable<MyParkingInfoResponse> getParkingInfo(String token, String communityCode) {
        // Token plus community path; the path differs from getHouseInfo only in its resource part.
        return mRetrofitService.getParkingInfo(token,communityCode);
    }

    //修改用户资料
    public Observable<ChangeUserInfoResponse> changeUserInfo(String token, String terminalId, ChangeInfoRequest info) {
        // The one token-based call that also sends H-TERMINAL-ID; info is forwarded as the caller
        // built it.
        return mRetrofitService.changeUserInfo(token,terminalId,info);
    }

    //获取车辆信息
    public Observable<MyCarListResponse> getCarList(String token, String communityCode) {
        // communityCode is wrapped in a bean and sent as a POST body, not as a path segment.
        return mRetrofitService.getCarList(token,new MyCarListRequest(communityCode));
    }

    //获取楼栋管家
    public Observable<BuildPmResponse> getBuildPm(String token) {
        // Token only; no community code is sent, so any scoping comes from the token.
        return mRetrofitService.getBuildingPm(token);
    }

    //提交意见反馈信息
    public Observable<OpinionResponse> commitOpinion(String token, String communityCode, String content, List<String> images) {
        // OpinionRequest takes content before communityCode, the reverse of this method's
        // parameters; images is passed as given.
        return mRetrofitService.commitOpinion(token,new OpinionRequest(content,communityCode,images));
    }

    /**
     * Sends scoupSign and isRegist in a POST body to the banner-list path, unlike getBanner's open
     * GET with a path code.
     */
    public Observable<NoticeActivityResponse> getNoticeList(String token, String scoupSign,int isRegist) {
        return mRetrofitService.getNoticeList(token,new NoticeRequest(scoupSign,isRegist));
    }
}
