/*
 * Wraps UserApi for the user list, profile, favorite, blacklist, complaint, appraisal, gift and
 * payment calls. Each method makes a fresh proxy, reads the login token from UserManager at call
 * time and forwards a request bean, some of them built here from plain arguments. fetchUserList
 * uses the plain Retrofit client and returns a Call that the caller must execute or enqueue. All
 * the others use the LiveData client and return LiveData. unbanChat and sendWechatId are static
 * and need no instance.
 */
package app.userlist;

import androidx.lifecycle.LiveData;

import app.config.UserManager;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.SignContractParm;
import app.net.bean.ComplainType;
import app.net.bean.GiftSendRequest;
import app.net.bean.PayTypesResponse;
import app.net.bean.ResultCode;
import app.net.bean.ResultFlag;
import app.net.bean.TradeDetail;
import app.net.bean.UnblockParam;
import app.net.bean.UserIdBean;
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

public class UserRepository {

    /**
     * UserListDataSource executes this Call synchronously. Nothing is sent until execute or
     * enqueue is called.
     */
    public Call<ResponseWrapper<List<UserBaseBean>>> fetchUserList(QueryUserReq param) {

        UserApi api = NetworkClients.getRetrofit().create(UserApi.class);

        String token = UserManager.getInstance().getLoginToken();

        return api.getUserList(token, param);
    }

    /**
     * Passes the caller's TradeDetail unchanged to preWx, and the reply carries a WxPayParams.
     */
    public LiveData<ResponseWrapper<WxPayParams>> requestWxPay(TradeDetail tradeDetail) {
        UserApi userApi = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return userApi.requestWxPay(token, tradeDetail);
    }

    /**
     * 查询 oppoWx 授权结果
     */
    public LiveData<ResponseWrapper<OppoWxAuthResult>> getOppoWxAuth() {
        UserApi userApi = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return userApi.getOppoWxAuth();
    }

    /**
     * Static like sendWechatId, so it can be called without a repository. userId goes into a
     * UserIdBean body.
     */
    public static LiveData<ResponseWrapper<SocialAccountBean>> unbanChat( long userId) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        UserIdBean param = new UserIdBean();
        param.setUserId(userId);
        return api.unbanChat(token, param);
    }

    /**
     * The caller supplies the whole QueryDetailReq.
     */
    public LiveData<ResponseWrapper<UserDetailBean>> getUserDetail(QueryDetailReq param) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.getUserDetail(token, param);
    }

    /**
     * isFavorite and otherId go straight into FavoriteReq, and this method adds no check.
     */
    public LiveData<ResponseWrapper<Void>> setFavorite(boolean isFavorite, long otherId) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        FavoriteReq favoriteReq = new FavoriteReq();
        favoriteReq.setFavorite(isFavorite);
        favoriteReq.setOtherUserId(otherId);
        return api.setFavorite(token, favoriteReq);
    }

    /**
     * Sends only the token, and the reply is a WalletBalance.
     */
    public LiveData<ResponseWrapper<WalletBalance>> getGiftShowData() {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.getGiftShowData(token);
    }

    /**
     * isBlacklist is passed through as the blacklist flag, together with the other user's id.
     */
    public LiveData<ResponseWrapper<Void>> setBlacklist( long userId, boolean isBlacklist) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        UnblockParam unblockParam = new UnblockParam();
        unblockParam.setBlacklist(isBlacklist);
        unblockParam.setOtherUserId(userId);
        return api.updateBlacklist(token, unblockParam);
    }

    /**
     * type must be non-null, because its getValue() becomes the complaint id. bizId, content and
     * the image URL list are set on ComplainReq as given.
     */
    public LiveData<ResponseWrapper<Void>> complain( long userId, int bizId, ComplainType type, List<String> imageList, String content) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        ComplainReq complainReq = new ComplainReq();
        complainReq.setBizId(bizId);
        complainReq.setComplainId(type.getValue());
        complainReq.setContent(content);
        complainReq.setImageUrls(imageList);
        complainReq.setOtherUserId(userId);
        return api.complain(token, complainReq);
    }

    /**
     * userId goes into the URL path. The body is a ResultCode on which this method sets no fields.
     */
    public LiveData<ResponseWrapper<AppraiseLookRsp>> getAppraise(long userId) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        ResultCode resultCode = new ResultCode();

        return api.appraiseUser(token, userId, resultCode);
    }

    /**
     * Sends only the token and returns a GiftSummaryRsp.
     */
    public LiveData<ResponseWrapper<GiftSummaryRsp>> getGiftList() {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.getGiftList(token);
    }

    /**
     * The caller's ResultFlag is the body. The fixed tradeType query comes from UserApi.
     */
    public LiveData<ResponseWrapper<PayTypesResponse>> getRechargePricing(ResultFlag resultFlag) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.getRechargePricing(token, resultFlag);
    }

    /**
     * Works like requestWxPay but posts to preAli and returns a SignContractParm.
     */
    public LiveData<ResponseWrapper<SignContractParm>> requestAliPay(TradeDetail tradeDetail) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.requestAliPay(token, tradeDetail);
    }

    /**
     * values becomes the request's appraise type list for the user otherId.
     */
    public LiveData<ResponseWrapper<Void>> addAppraise( long otherId,  List<Integer> values) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();

        AppraiseAddReq req = new AppraiseAddReq();
        req.setAppraiseaTypes(values);
        req.setOtherUserId(otherId);
        return api.addAppraise(token, req);
    }

    /**
     * targetUserId names the receiver and weChatId is the id sent to them.
     */
    public static LiveData<ResponseWrapper<Void>> sendWechatId( long targetUserId, String weChatId) {
        UserApi userApi = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        SendAccountReq request = new SendAccountReq();
        request.setTargetUserId(targetUserId);
        request.setWechatId(weChatId);
        return userApi.sendWechatId(token, request);
    }

    /**
     * The caller builds the whole GiftSendRequest, and the reply is a BalanceRsp.
     */
    public LiveData<ResponseWrapper<BalanceRsp>> sendGift( GiftSendRequest request) {
        UserApi api = NetworkClients.getLiveDataRetrofit().create(UserApi.class);
        String token = UserManager.getInstance().getLoginToken();
        return api.sendGift(token,request);
    }

}
