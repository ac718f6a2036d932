/*
 * Declares the Retrofit POST endpoints for upgrade checks, login, registration, password reset,
 * SMS codes, log reporting, face verification and account cancellation. LoginRepository builds an
 * instance for each call. Every method except reportLogSync returns LiveData<ResponseWrapper<T>>,
 * which Retrofit can only produce through a call adapter, so LoginRepository creates those from
 * getLiveDataRetrofit. reportLogSync returns a plain Call and is created from getRetrofit. Methods
 * with an aqsToken parameter send it as that request header; most of these sit under uapi, but the
 * three userface calls under api take one too.
 */
package app.login.net;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.login.mode.UpgradeRspBean;

import app.auth.request.AutoLoginRequest;
import app.auth.request.InviteCodeRequest;
import app.auth.request.InviteCodeResponse;
import app.auth.request.LoginRequest;
import app.auth.request.LoginTokenRequest;
import app.auth.request.RegisterRequest;
import app.auth.request.ResetPasswordReq;
import app.auth.request.SmsSendReq;
import app.auth.request.SmsVerifyRsp;
import app.auth.request.ThirdLoginReq;
import app.auth.request.ThirdLoginRsp;
import app.bank.bean.SmsVerify;
import app.net.ResponseWrapper;
import app.net.bean.FaceLoginInfo;
import app.net.bean.LogBean;
import app.net.bean.ResultFlag;
import app.net.bean.SysSummaryRes;
import app.net.bean.UserInfo;
import app.support.VerifyResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Paths come in two forms. With a leading slash, Retrofit resolves a path from the base URL's
 * host; without one, it resolves relative to the base URL's path. So aqs/api/upgrade and
 * /aqs/api/auth/tokenLogin share a prefix only when the base URL has no path. The log endpoints
 * differ too: reportLogSync and reportLogLive post to api without a token, and reportLog posts to
 * uapi with aqsToken.
 */
public interface LoginApi {
    /**
     * 检测升级
     */
    @POST("aqs/api/upgrade")
    LiveData<ResponseWrapper<UpgradeRspBean>> checkUpgrade(@Body ResultFlag user);

    /**
     * token 登录
     */
    @POST("/aqs/api/auth/tokenLogin")
    LiveData<ResponseWrapper<UserInfo>> tokenLogin(@Body LoginTokenRequest request);

    /**
     * 登录
     */
    @POST("/aqs/api/auth/telLogin")
    LiveData<ResponseWrapper<UserInfo>> telLogin(@Body LoginRequest request);


    /**
     * 手机验证码登录
     */
    @POST("/aqs/api/auth/telCodeLogin")
    LiveData<ResponseWrapper<UserInfo>> telCodeLogin(@Body TelCodeLoginReq request);


    /**
     * 微信登录
     */
    @POST("/aqs/api/auth/wxLogin")
    LiveData<ResponseWrapper<ThirdLoginRsp>> wxLogin(@Body ThirdLoginReq request);

    /**
     * 注册
     */
    @POST("/aqs/api/auth/register1")
    LiveData<ResponseWrapper<UserInfo>> register1(@Body RegisterRequest request);

    /**
     * 完善信息
     */
    @POST("/aqs/uapi/auth/register3")
    LiveData<ResponseWrapper<UserInfo>> register3(@Header("aqsToken") String aqsToken, @Body PerfectInfoBean request);

    /**
     * 填写邀请码
     */
    @POST("/aqs/uapi/auth/register2")
    LiveData<ResponseWrapper<InviteCodeResponse>> register2(@Header("aqsToken") String aqsToken, @Body InviteCodeRequest request);

    /**
     * Forgotten-password reset with a ResetPasswordReq carrying tel, SMS code, smsToken, new
     * password and device info. No aqsToken header is sent. The result is declared as Object, so
     * any returned data stays untyped.
     */
    @POST("/aqs/api/auth/forget/reset")
    LiveData<ResponseWrapper<Object>> resetPassword(@Body ResetPasswordReq request);

    /**
     * 获取验证码
     */
    @POST("/aqs/api/sys/sms")
    LiveData<ResponseWrapper<SmsVerifyRsp>> sendSms(@Body SmsSendReq request);

    /**
     * 用户校验
     */
    @POST("/aqs/uapi/user/check")
    LiveData<ResponseWrapper<UserInfo>> checkUser(@Header("aqsToken") String aqsToken, @Body AutoLoginRequest user);

    /**
     * 获取系统消息汇总
     */
    @POST("aqs/uapi/sysMsg/summary")
    LiveData<ResponseWrapper<SysSummaryRes>> sysSummary(@Header("aqsToken") String aqsToken, @Body ResultFlag user);

    /**
     * 上报系统日志
     */
    @POST("aqs/api/report/log")
    Call<Void> reportLogSync(@Body LogBean user);

    /**
     * 上报系统日志
     */
    @POST("aqs/api/report/log")
    LiveData<ResponseWrapper<Void>> reportLogLive(@Body LogBean user);


    /**
     * 人脸识别
     */
    @POST("/aqs/api/userface/proFaceImg")
    LiveData<ResponseWrapper<ProFaceImgRsp>> proFaceImg(@Header("aqsToken") String aqsToken, @Body ProFaceImgReq request);

    /**
     * 人脸识别----对比验证
     */
    @POST("/aqs/api/userface/uploadFaceImg")
    LiveData<ResponseWrapper<FaceVerifyRsp>> uploadFaceImg(@Header("aqsToken") String aqsToken, @Body UploadFaceImgReq request);

    /**
     * 人脸验证后更新状态
     */
    @POST("/aqs/api/userface/after")
    LiveData<ResponseWrapper<VerifyResult>> faceAfter(@Header("aqsToken") String aqsToken, @Body FaceAfterReq request);

    /**
     * 同步日志
     */
    @POST("aqs/uapi/report/log")
    LiveData<ResponseWrapper<Void>> reportLog(@Header("aqsToken") String token, @Body LogBean data);

    /**
     * 注销
     */
    @POST("/aqs/uapi/auth/uesrCancel")
    LiveData<ResponseWrapper<Object>> cancelUser(@Header("aqsToken") String aqsToken, @Body SmsVerify user);

    /**
     * 获取登录人脸认证信息
     */
    @POST("aqs/uapi/fa/loginFace")
    LiveData<ResponseWrapper<FaceLoginInfo>> loginFace(@Header("aqsToken") String aqsToken, @Body ResultFlag user);
}
