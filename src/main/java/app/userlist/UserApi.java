/*
 * Declares the user, gift, payment and appraisal endpoints for Retrofit. Most methods carry the
 * login token in the aqsToken header and return LiveData. getUserList alone returns a Call, which
 * UserListDataSource runs synchronously with execute() from its load methods. getOppoWxAuth sends
 * neither a token nor a body.
 */
package app.userlist;

import androidx.lifecycle.LiveData;

import app.net.ResponseWrapper;
import app.net.bean.GiftSendRequest;
import app.net.bean.ResultCode;
import app.net.bean.ResultFlag;
import app.net.bean.TradeDetail;
import app.net.bean.UnblockParam;
import app.net.bean.UserIdBean;
import app.net.bean.PayTypesResponse;
import app.net.bean.SignContractParm;
import app.support.pay.WxPayParams;
import app.user.bean.AppraiseAddReq;
import app.user.bean.AppraiseLookRsp;
import app.user.bean.BalanceRsp;
import app.user.bean.ComplainReq;
import app.user.bean.FavoriteReq;
import app.user.bean.GiftSummaryRsp;
import app.user.bean.QueryDetailReq;
import app.user.bean.QueryUserReq;
import app.user.bean.SendAccountReq;
import app.user.bean.SocialAccountBean;
import app.user.bean.UserBaseBean;
import app.user.bean.UserDetailBean;
import app.wallet.bean.WalletBalance;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserApi {

    /**
     * Returns a Call rather than LiveData, so the caller decides when and on which thread to run
     * it. The body carries the page, page size and filters.
     */
    @POST("aqs/uapi/user")
    Call<ResponseWrapper<List<UserBaseBean>>> getUserList(@Header("aqsToken") String token, @Body QueryUserReq param);

    @POST("aqs/uapi/pay/preWx")
    LiveData<ResponseWrapper<WxPayParams>> requestWxPay(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    /**
     * The only endpoint under aqs/api instead of aqs/uapi, and it has no token header and no body.
     */
    @POST("aqs/api/auth/oppoWx")
    LiveData<ResponseWrapper<OppoWxAuthResult>> getOppoWxAuth();

    @POST("aqs/uapi/user/unbanChat")
    LiveData<ResponseWrapper<SocialAccountBean>> unbanChat(@Header("aqsToken") String token, @Body UserIdBean userIdBean);

    @POST("aqs/uapi/user/detail")
    LiveData<ResponseWrapper<UserDetailBean>> getUserDetail(@Header("aqsToken") String token, @Body QueryDetailReq param);

    @POST("aqs/uapi/user/favorite")
    LiveData<ResponseWrapper<Void>> setFavorite(@Header("aqsToken") String token, @Body FavoriteReq favoriteReq);

    /**
     * Sends only the token, with no request body.
     */
    @POST("aqs/uapi/gift/showdata")
    LiveData<ResponseWrapper<WalletBalance>> getGiftShowData(@Header("aqsToken") String token);

    @POST("aqs/uapi/user/blacklist/update")
    LiveData<ResponseWrapper<Void>> updateBlacklist(@Header("aqsToken") String token, @Body UnblockParam unblockParam);

    @POST("aqs/uapi/user/complain")
    LiveData<ResponseWrapper<Void>> complain(@Header("aqsToken") String token, @Body ComplainReq complainReq);

    /**
     * Retrofit puts otherId into the {userID} path segment, so otherId 42 posts to
     * aqs/uapi/user/appraise/42.
     */
    @POST("aqs/uapi/user/appraise/{userID}")
    LiveData<ResponseWrapper<AppraiseLookRsp>> appraiseUser(@Header("aqsToken") String token, @Path("userID") long otherId,@Body ResultCode resultCode);

    /**
     * Like getGiftShowData, this takes only the token.
     */
    @POST("aqs/uapi/gift/giftList")
    LiveData<ResponseWrapper<GiftSummaryRsp>> getGiftList(@Header("aqsToken") String token);

    /**
     * The tradeType=20 query is fixed in the path, so every pricing request sends it. The
     * ResultFlag body comes from the caller.
     */
    @POST("aqs/uapi/recharge/pricing?tradeType=20")
    LiveData<ResponseWrapper<PayTypesResponse>> getRechargePricing(@Header("aqsToken") String token, @Body ResultFlag param);

    @POST("aqs/uapi/pay/preAli")
    LiveData<ResponseWrapper<SignContractParm>> requestAliPay(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    @POST("aqs/uapi/user/appraise/add")
    LiveData<ResponseWrapper<Void>> addAppraise(@Header("aqsToken") String token, @Body AppraiseAddReq appraiseAddReq);

    /**
     * The body names the target user and the id to send to them.
     */
    @POST("aqs/uapi/user/sendWechatId")
    LiveData<ResponseWrapper<Void>> sendWechatId(@Header("aqsToken") String token, @Body SendAccountReq request);

    @POST("aqs/uapi/gift/send")
    LiveData<ResponseWrapper<BalanceRsp>> sendGift(@Header("aqsToken") String token, @Body GiftSendRequest req);
}
