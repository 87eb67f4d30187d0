/*
 * Declares the backend's HTTP calls as a Retrofit interface: each method's annotations fix the
 * verb, a path relative to the Retrofit instance's base URL, a static application-ID header and
 * the dynamic headers, path values and JSON body that DataManager supplies. Account-flow calls
 * carry H-TIMESTAMP and, except device registration, H-TERMINAL-ID. Logged-in calls carry
 * Authorization, and open community lookups carry only a path code. Four methods, getWeather,
 * getUserInfo, upLoadIcon and upDateIcon, send no H-APPLICATION-ID header. Every method returns an
 * rx Observable, so the Retrofit instance needs the RxJava 1 call adapter.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface RetrofitService {

    /**
     * 用户登录
     * @param time
     * @param terminalId
     * @param loginRequest
     * @return
     */
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/user/login")
    Observable<User> login(@Header("H-TIMESTAMP") String time,@Header("H-TERMINAL-ID") String terminalId,
                           @Body LoginRequest loginRequest);

    /**
     * 根据验证码进行登录
     * @param requestTime
     * @param terminalId
     * @param loginRequest
     * @return
     */
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/user/loginByCode")
    Observable<User> loginByCode(@Header("H-TIMESTAMP") String requestTime,@Header("H-TERMINAL-ID") String terminalId,
                                 @Body LoginRequest loginRequest);

    /**
     * 获取验证码
     * @param time
     * @param terminalId
     * @param getCodeRequest
     * @return
     */
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/getVerificationCode")
    Observable<User> getCode(@Header("H-TIMESTAMP") String time, @Header("H-TERMINAL-ID") String terminalId,
                             @Body GetCodeRequest getCodeRequest);

    /**
     * 更改密码
     * @param time
     * @param terminalId
     * @param changePasswordRequest
     * @return
     */
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/user/password/modifyBySmsCode")
    Observable<User> changePassword(@Header("H-TIMESTAMP") String time, @Header("H-TERMINAL-ID") String terminalId,
                                    @Body ChangePasswordRequest changePasswordRequest);

    //获取天气
    @POST("api/pms/weather")
    Observable<WeatherResponse> getWeather(@Header("Authorization") String token, @Body WeatherRequest weatherRequest);

    //获取用户信息
    @GET("api/pms/user/profile")
    Observable<UpdateUserInfoResponse> getUserInfo(@Header("Authorization") String token);

    //上传Icon
    @POST("pms/oss/upload/base64")
    Observable<UpLoadUserIconResponse> upLoadIcon(@Header("Authorization")String token, @Body UpLoadIconRequest icon);

    //更新Icon到服务器
    @PUT("api/pms/user/avatar")
    Observable<UpdateIconResponse> upDateIcon(@Header("Authorization")String token,@Body UpDateIconRequest icon);

    //设备注册
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/terminal/regist")
    Observable<DeviceRegistResponse> DeviceRegist(@Header("H-TIMESTAMP") String time, @Body DeviceRegistRequest deviceRegistRequest);

    //用户注册
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/user/regisByPhone")
    Observable<UserResonse> userRegist(@Header("H-TIMESTAMP") String time, @Header("H-TERMINAL-ID") String terminalId,
                                       @Body UserRequest userRequest);

    //获取小区信息
    @GET("pms/open/community/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<CommunityInfoResponse> getCommunity();

    //验证原手机号
    @Headers({"H-APPLICATION-ID: appJF"})
    @POST("account/account/user/phone/check")
    Observable<UserResonse> checkPhone(@Header("H-TIMESTAMP") String time, @Header("H-TERMINAL-ID") String terminalId,
                                       @Body UserRequest userRequest);

    //改变原手机号
    @Headers({"H-APPLICATION-ID: appJF"})
    @PUT("pms/resident/phone")
    Observable<UserResonse> changePhone(@Header("Authorization") String token, @Body UserRequest userRequest);

    //获取轮播图
    @GET("pms/open/banner/list/{communityCode}")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<BannerResponse> getBannerList(@Path("communityCode") String communityCode);

    //获取常见问题
    @GET("pms/open/question/{communityCode}/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<QuestionResponse> getQuestionList(@Path("communityCode") String communityCode);

    //获取Audit状态
    @GET("pms/audit/{communityCode}/myAuditStatus")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<MyAuditStatusResponse> getAuditStatus(@Header("Authorization") String token, @Path("communityCode") String communityCode);

    //获取活动列表
    @GET("pms/open/activity/{communityCode}/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<HotActivityResponse> getActivityList(@Path("communityCode") String communityCode);


    //获取用户信息
    @GET("pms/resident/info")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<UserInfoResponse> getUserInfoNew(@Header("Authorization") String token);

    //获取房屋信息
    @GET("pms/app/{communityCode}/myHouse/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<MyHouseInfoResponse> getHouseInfo(@Header("Authorization") String token, @Path("communityCode") String communityCode);

    //获取车位信息
    @GET("pms/parking/{communityCode}/mySpaces")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<MyParkingInfoResponse> getParkingInfo(@Header("Authorization") String token, @Path("communityCode") String communityCode);

    //修改用户信息
    @PUT("pms/resident/info")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<ChangeUserInfoResponse> changeUserInfo(@Header("Authorization") String token, @Header("H-TERMINAL-ID") String terminalId, @Body ChangeInfoRequest changeInfoRequest);

    //获取车辆信息
    @POST("pms/car/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<MyCarListResponse> getCarList(@Header("Authorization") String token, @Body MyCarListRequest myCarListRequest);

    //获取楼栋管家
    @GET("pms/pm/building/myBuildingPm")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<BuildPmResponse> getBuildingPm(@Header("Authorization") String token);

    //提交用户意见
    @POST("pms/opinion")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<OpinionResponse> commitOpinion(@Header("Authorization") String token, @Body OpinionRequest opinionRequest);

    //获取通知列表
    @POST("pms/banner/list")
    @Headers({"H-APPLICATION-ID: appJF"})
    Observable<NoticeActivityResponse> getNoticeList(@Header("Authorization") String token, @Body NoticeRequest noticeRequest);
}
