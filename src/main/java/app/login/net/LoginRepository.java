/*
 * Static helpers that turn plain arguments into LoginApi request bodies and return whatever the
 * API method returns. The class has no fields, and each helper creates a fresh LoginApi proxy from
 * NetworkClients, so nothing is kept between calls. register1, telLogin, resetPassword, tokenLogin
 * and sendSms stamp the body with UserManager's current device info at call time; the other
 * helpers pass caller-built bodies through as they are. Tokens come from the caller, except in
 * reportLog, which reads UserManager's login token itself.
 */
package app.login.net;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.login.mode.UpgradeRspBean;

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
import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.DeviceInfo;
import app.net.bean.FaceLoginInfo;
import app.net.bean.LogBean;
import app.net.bean.ResultFlag;
import app.net.bean.UserInfo;
import app.support.VerifyResult;

import retrofit2.Call;
import retrofit2.http.Body;

public class LoginRepository {

    /**
     * Sent without an aqsToken header, unlike register2 and register3. The token argument becomes
     * smsToken, and register_token fills registerToken.
     */
    public static LiveData<ResponseWrapper<UserInfo>> register1(String tel,String code,String token,String register_token){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        RegisterRequest request = new RegisterRequest();
        request.setCode(code);
        request.setSmsToken(token);
        request.setTel(tel);
        request.setRegisterToken(register_token);
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        return loginApi.register1(request);
    }

    public static LiveData<ResponseWrapper<UserInfo>> telLogin(String tel, String password) {
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setTel(tel);
        loginRequest.setPassword(password);
        loginRequest.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        return loginApi.telLogin(loginRequest);
    }

    /**
     * Sends only the code; unlike the other login helpers, no device info is attached.
     */
    public static LiveData<ResponseWrapper<ThirdLoginRsp>> wxLogin(String code){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        ThirdLoginReq thirdLoginReq = new ThirdLoginReq();
        thirdLoginReq.setCode(code);
        return loginApi.wxLogin(thirdLoginReq);
    }
    public static LiveData<ResponseWrapper<Void>> reportLog(@Body LogBean user) {
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.reportLog(UserManager.getInstance().getLoginToken(),user);
    }

    /**
     * token becomes smsToken; every ResetPasswordReq field is filled, and the password is sent as
     * given.
     */
    public static LiveData<ResponseWrapper<Object>> resetPassword(String tel,String code,String token,String password){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        ResetPasswordReq resetPasswordReq = new ResetPasswordReq();
        resetPasswordReq.setCode(code);
        resetPasswordReq.setSmsToken(token);
        resetPasswordReq.setTel(tel);
        resetPasswordReq.setPassword(password);
        resetPasswordReq.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        return loginApi.resetPassword(resetPasswordReq);
    }

    /**
     * The token goes in the body as loginToken, not in the aqsToken header that the uapi calls
     * use.
     */
    public static LiveData<ResponseWrapper<UserInfo>> tokenLogin(String token){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        LoginTokenRequest loginTokenRequest = new LoginTokenRequest();
        loginTokenRequest.setLoginToken(token);
        loginTokenRequest.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        return loginApi.tokenLogin(loginTokenRequest);
    }

    /**
     * The argument order is the reverse of LoginApi.register2: token becomes the aqsToken header
     * and code becomes the body's inviCode.
     */
    public static LiveData<ResponseWrapper<InviteCodeResponse>> register2(String code,String token){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        InviteCodeRequest request = new InviteCodeRequest();
        request.setInviCode(code);
        return loginApi.register2(token,request);
    }

    /**
     * Uses getRetrofit because the interface method returns a plain Call. Nothing is sent until
     * the caller executes or enqueues it.
     */
    public static Call<Void> reportLogSync(@Body LogBean user){
        LoginApi loginApi = NetworkClients.getRetrofit().create(LoginApi.class);
        return loginApi.reportLogSync(user);
    }

    /**
     * Named faceLogin, but calls LoginApi.loginFace with a newly constructed ResultFlag body.
     */
    public static LiveData<ResponseWrapper<FaceLoginInfo>> faceLogin(String token){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.loginFace(token,new ResultFlag());
    }

    public static LiveData<ResponseWrapper<UserInfo>> register3(String token,PerfectInfoBean perfectInfoBean){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.register3(token,perfectInfoBean);
    }
    /**
     * 发送短信
     */
    public static LiveData<ResponseWrapper<SmsVerifyRsp>> sendSms(String tel,int type){
        // Device info is read once and used twice: its id fills the request id and the whole
        // object fills phoneInfo, so the two always match. A null device info throws at getId
        // before any request is built.
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        DeviceInfo deviceInfo = UserManager.getInstance().getDeviceInfo();
        SmsSendReq smsSendReq = new SmsSendReq();
        smsSendReq.setId(deviceInfo.getId());
        smsSendReq.setKey("<SMS_KEY>");
        smsSendReq.setTel(tel);
        smsSendReq.setType(type);
        smsSendReq.setPhoneInfo(deviceInfo);
        return loginApi.sendSms(smsSendReq);
    }

    /**
     * 升级检测
     */
    public static LiveData<ResponseWrapper<UpgradeRspBean>> checkUpgrade(){
        // Needs no token; a new ResultFlag is the whole body.
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.checkUpgrade(new ResultFlag());
    }
    /**
     * Same endpoint as reportLogSync, with no token, but returned as LiveData.
     */
    public static LiveData<ResponseWrapper<Void>> reportLogLive(@Body LogBean user){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.reportLogLive(user);
    }

    /**
     * 人脸识别
     */
    public static LiveData<ResponseWrapper<ProFaceImgRsp>> proFaceImg(String token,ProFaceImgReq request){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.proFaceImg(token,request);
    }

    /**
     * 人脸认证比对
     */
    public static LiveData<ResponseWrapper<FaceVerifyRsp>> uploadFaceImg(String token, UploadFaceImgReq request){
        // The FaceVerifyRsp returned here has faceLogId and bizId of the same types as the
        // FaceAfterReq fields sent to faceAfter.
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.uploadFaceImg(token,request);
    }
    /**
     * 人脸验证后更新状态
     */
    public static LiveData<ResponseWrapper<VerifyResult>> faceAfter(String token, FaceAfterReq request){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.faceAfter(token,request);
    }
    /**
     * 验证码登录
     */
    public static LiveData<ResponseWrapper<UserInfo>> telCodeLogin(TelCodeLoginReq request){
        // The caller builds the whole body, including phoneInfo; unlike telLogin, no device info
        // is added here.
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.telCodeLogin(request);
    }

    /**
     * 用户注销
     */
    public static LiveData<ResponseWrapper<Object>> cancelUser(String token, SmsVerify request){
        LoginApi loginApi = NetworkClients.getLiveDataRetrofit().create(LoginApi.class);
        return loginApi.cancelUser(token,request);
    }
}
