/*
 * Declares the Retrofit contract the client uses to reach its server. Each method maps to one POST
 * endpoint, sends the session token in the aqsToken header and, when it has a @Body parameter,
 * serializes that object with the converter the Retrofit instance was built with. Retrofit
 * generates the implementation at runtime from these annotations, so the path strings and
 * parameter annotations are the whole wiring. Most methods return LiveData, which Retrofit can
 * build only when a LiveData call adapter is registered. The video-call, VIP-level and mall-order
 * methods return a plain Call that the caller must execute or enqueue, and no state is kept
 * between calls.
 */
package app.bank.bean;

import androidx.lifecycle.LiveData;

import com.milavia.taohua.bean.MyDynamicInfo;
import com.milavia.taohua.bean.MyProgramInfo;
import com.milavia.taohua.bean.PayResultRes;

import app.net.bean.AddCommentParm;
import app.net.bean.AlbumBean;
import app.net.bean.AmountQuery;
import app.net.bean.AmountSummary;
import app.net.bean.AlbumModifyRequest;
import app.client.core.bean.AppealParam;
import app.net.bean.AppraiseListInfo;
import app.net.bean.ApplyIdInfo;
import app.net.bean.ApplyResult;
import app.net.bean.AuditResult;
import app.client.core.bean.AuthSettingParam;
import app.net.bean.CashRecord;
import app.net.bean.ChatUserInfo;
import app.net.bean.CommentDeleteRequest;
import app.net.bean.CommentInfo;
import app.net.bean.CommentParm;
import app.net.bean.ConfigObserver;
import app.net.bean.DynamicPublishRequest;
import app.net.bean.ExtResult;
import app.net.bean.FaceAuthRequest;
import app.net.bean.FavoriteStatus;
import app.net.bean.MediaOpInfo;
import app.net.bean.RealIdentityRequest;
import app.net.bean.HeadImgInfo;
import app.net.bean.ImageTextParm;
import app.net.bean.MediaUploadInfo;
import app.net.bean.MessageListParm;
import app.net.bean.MessageRecord;
import app.client.core.bean.MessageSettingParam;
import app.net.bean.MyAlbumParm;
import app.net.bean.NimAccount;
import app.net.bean.NimAccountInfo;
import app.client.core.bean.PasswordParam;
import app.net.bean.PayInfo;
import app.net.bean.PayTypesResponse;
import app.net.bean.PricingInfo;
import app.net.bean.PrivacySettings;
import app.net.bean.ProfileUpdateParm;
import app.client.core.bean.RadioEnrollSearchParam;
import app.client.core.bean.RadioProgramParam;
import app.net.bean.RadioPublishInfo;
import app.net.bean.RandomHolder;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RecordInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.ResultFlag;
import app.net.bean.ShareRequest;
import app.net.bean.ShareResult;
import app.net.bean.SignContractParm;
import app.net.bean.SysSummaryRes;
import app.client.core.bean.TelephoneParam;
import app.net.bean.TradeDetail;
import app.net.bean.TradeRecord;
import app.net.bean.UnblockParam;
import app.net.bean.UserCard;
import app.net.bean.UserDetail;
import app.net.bean.UserDetail2;
import app.net.bean.UserProfile;
import app.net.bean.UserSearchParam;
import app.net.bean.WithdrawalInfo;
import app.wallet.bean.WalletTypeInfo;
import app.net.ResponseWrapper;
import app.upload.model.UploadMeta;
import app.upload.model.UploadResult;
import app.support.pay.WxPayParams;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it; adding a slash would drop any path segment of the base URL. An annotation mistake
 * here shows up when that method is first invoked, not at compile time, unless the Retrofit
 * instance validates eagerly.
 */
public interface ApiService {
    /**
     * A ResponseWrapper<Object> leaves the payload unmapped to any model class, so callers of such
     * endpoints can act on the wrapper but get only generic converter output for its data.
     */
    @POST("aqs/uapi/album/cleanFired")
    LiveData<ResponseWrapper<Object>> cleanFiredAlbum(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/auth/history/clean")
    LiveData<ResponseWrapper<Object>> cleanAuthHistory(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/radio/comment/del")
    LiveData<ResponseWrapper<Object>> deleteRadioComment(@Header("aqsToken") String token, @Body CommentDeleteRequest commentDeleteRequest);

    @POST
    LiveData<ResponseWrapper<Object>> deleteByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    /**
     * The response type is fixed by the method, not by the url. A url whose endpoint returns
     * anything other than a list of UserProfile will fail or misparse in the converter, so choose
     * the ByUrl method by payload shape, for example getDynamicInfoByUrl for a MyDynamicInfo
     * payload.
     */
    @POST
    LiveData<ResponseWrapper<List<UserProfile>>> fetchListByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST
    LiveData<ResponseWrapper<WithdrawalInfo>> fetchByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST
    LiveData<ResponseWrapper<MyDynamicInfo>> getDynamicInfoByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST
    LiveData<ResponseWrapper<MyProgramInfo>> getProgramInfoByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    /**
     * postByUrl and putByUrl are declared identically: same verb, header, body type and untyped
     * payload. Either one works for any url that answers with a payload the caller ignores.
     */
    @POST
    LiveData<ResponseWrapper<Object>> postByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST
    LiveData<ResponseWrapper<Object>> putByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    /**
     * patchByUrl decodes into AppraiseListInfo, so it suits only urls that return that shape.
     */
    @POST
    LiveData<ResponseWrapper<AppraiseListInfo>> patchByUrl(@Url String url, @Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/album/batchAdd")
    LiveData<ResponseWrapper<Object>> batchAddAlbums(@Header("aqsToken") String token, @Body List<MediaUploadInfo> list);

    @POST("aqs/uapi/user/appraise/appeal")
    LiveData<ResponseWrapper<Object>> appealAppraise(@Header("aqsToken") String token, @Body AppealParam appealParam);

    @POST("aqs/uapi/album/confirmApply")
    LiveData<ResponseWrapper<Object>> confirmAlbumApply(@Header("aqsToken") String token, @Body ApplyResult applyResult);

    @POST("aqs/uapi/album/firedApplyImg")
    LiveData<ResponseWrapper<Object>> submitFiredApplyImage(@Header("aqsToken") String token, @Body ApplyIdInfo applyIdInfo);

    @POST("aqs/uapi/auth/updatePw")
    LiveData<ResponseWrapper<Object>> updatePassword(@Header("aqsToken") String token, @Body PasswordParam passwordParam);

    /**
     * perfecinfor2 and perfecinfor below are separate endpoints with different bodies,
     * AlipayAccount and BindBankReq. Both classes come from this package, which is why neither is
     * imported.
     */
    @POST("aqs/uapi/user/perfecinfor2")
    LiveData<ResponseWrapper<Object>> perfectUserInfo2(@Header("aqsToken") String token, @Body AlipayAccount alipayAccount);

    @POST("aqs/uapi/auth/logout")
    LiveData<ResponseWrapper<Object>> logout(@Header("aqsToken") String token, @Body RandomHolder randomHolder);

    @POST("aqs/uapi/album/modify")
    LiveData<ResponseWrapper<Object>> modifyAlbum(@Header("aqsToken") String token, @Body AlbumModifyRequest albumModifyRequest);

    @POST("aqs/uapi/vip/pricing")
    LiveData<ResponseWrapper<PricingInfo>> getVipPricing(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/user/blacklist/update")
    LiveData<ResponseWrapper<Object>> updateBlacklist(@Header("aqsToken") String token, @Body UnblockParam unblockParam);

    @POST("aqs/uapi/user/favorite")
    LiveData<ResponseWrapper<Object>> setFavorite(@Header("aqsToken") String token, @Body FavoriteStatus favoriteStatus);

    @POST("aqs/uapi/auth/setting")
    LiveData<ResponseWrapper<Object>> updateSettings(@Header("aqsToken") String token, @Body AuthSettingParam authSettingParam);

    @POST("aqs/uapi/auth/msg/select")
    LiveData<ResponseWrapper<PrivacySettings>> selectMessages(@Header("aqsToken") String token);

    @POST("aqs/uapi/user/getsalehomedate")
    LiveData<ResponseWrapper<AmountSummary>> getSaleHomeDate(@Header("aqsToken") String token);

    /**
     * BindBankReq is also the element type returned by getBanks, so one model describes a card
     * both when it is sent and when it is listed.
     */
    @POST("aqs/uapi/user/perfecinfor")
    LiveData<ResponseWrapper<Object>> perfectUserInfo(@Header("aqsToken") String token, @Body BindBankReq bindBankReq);

    @POST("aqs/uapi/auth/updateHeadImg")
    LiveData<ResponseWrapper<Object>> updateHeadImage(@Header("aqsToken") String token, @Body HeadImgInfo headImgInfo);

    @POST("aqs/uapi/auth/updateBaseInfo")
    LiveData<ResponseWrapper<UserDetail>> updateBaseInfo(@Header("aqsToken") String token, @Body ProfileUpdateParm profileUpdateParm);

    @POST("aqs/uapi/auth/msg/setting")
    LiveData<ResponseWrapper<Object>> updateMessageSetting(@Header("aqsToken") String token, @Body MessageSettingParam messageSettingParam);

    @POST("aqs/uapi/auth/tel")
    LiveData<ResponseWrapper<Object>> updateTelephone(@Header("aqsToken") String token, @Body TelephoneParam telephoneParam);

    @POST("aqs/uapi/fa/after")
    LiveData<ResponseWrapper<Object>> afterGoddessApply(@Header("aqsToken") String token, @Body FaceAuthRequest faceAuthRequest);

    @POST("aqs/uapi/radio/comment/add")
    LiveData<ResponseWrapper<Object>> addRadioComment(@Header("aqsToken") String token, @Body AddCommentParm addCommentParm);

    @POST("aqs/uapi/auth/feedback")
    LiveData<ResponseWrapper<Object>> submitFeedback(@Header("aqsToken") String token, @Body ImageTextParm imageTextParm);

    /**
     * The three userIm calls take only the token and differ only in path, so the endpoint alone
     * selects what is switched on.
     */
    @POST("aqs/uapi/userIm/imControl")
    LiveData<ResponseWrapper<Object>> setImControl(@Header("aqsToken") String token);

    @POST("aqs/uapi/userIm/imHuaweiControl")
    LiveData<ResponseWrapper<Object>> setHuaweiImControl(@Header("aqsToken") String token);

    @POST("aqs/uapi/userIm/imVivo")
    LiveData<ResponseWrapper<Object>> setVivoImControl(@Header("aqsToken") String token);

    @POST("aqs/uapi/user/withdrawalmoney")
    LiveData<ResponseWrapper<List<WithdrawRecord>>> getWithdrawalRecords(@Header("aqsToken") String token, @Body WalletTypeInfo walletTypeInfo);

    /**
     * An empty list is a valid decoded result here. Callers should handle it separately from a
     * failed call, which yields no list at all.
     */
    @POST("aqs/uapi/user/banks")
    LiveData<ResponseWrapper<List<BindBankReq>>> getBanks(@Header("aqsToken") String token);

    /**
     * Step3 and withdrawMoney2 take a BankIdHolder, while step1, step2 and withdrawMoney send only
     * a ResultFlag. The interface does not enforce any order among the three steps, so any
     * sequencing is up to the caller.
     */
    @POST("aqs/uapi/wallet/withdrawalGold/step3")
    LiveData<ResponseWrapper<Object>> withdrawGoldStep3(@Header("aqsToken") String token, @Body BankIdHolder bankIdHolder);

    @POST("aqs/uapi/wallet/withdrawalMoney2")
    LiveData<ResponseWrapper<Object>> withdrawMoney2(@Header("aqsToken") String token, @Body BankIdHolder bankIdHolder);

    @POST("aqs/uapi/wallet/withdrawalGold/step2")
    LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep2(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/wallet/withdrawalGold/step1")
    LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep1(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/wallet/withdrawalMoney")
    LiveData<ResponseWrapper<Object>> withdrawMoney(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    /**
     * getPayResult takes a RecordNoParm and decodes PayResultRes. Unlike the prepare calls, it
     * needs no TradeDetail.
     */
    @POST("aqs/uapi/pay/after")
    LiveData<ResponseWrapper<PayResultRes>> getPayResult(@Header("aqsToken") String token, @Body RecordNoParm recordNoParm);

    /**
     * Each pay path decodes a different shape: the YZF variants return RecordInfo, preWx returns
     * WxPayParams, preAli returns SignContractParm and gold returns ExtResult. Swapping paths
     * without changing the return type breaks deserialization.
     */
    @POST("aqs/uapi/pay/preAliYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareAliYzfPayment(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    @POST("aqs/uapi/pay/gold")
    LiveData<ResponseWrapper<ExtResult>> payGold(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    @POST("aqs/uapi/pay/preWxYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareWxYzfPayment(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    /**
     * preWx, preAli and both YZF paths are declared again further down with a PayOrderRequest
     * body. Java picks the overload from the argument's static type, and both overloads hit the
     * same endpoint.
     */
    @POST("aqs/uapi/pay/preWx")
    LiveData<ResponseWrapper<WxPayParams>> prepareWxPay(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    @POST("aqs/uapi/pay/preAli")
    LiveData<ResponseWrapper<SignContractParm>> prepareAliPay(@Header("aqsToken") String token, @Body TradeDetail tradeDetail);

    @POST("aqs/uapi/wallet/invoices")
    LiveData<ResponseWrapper<List<TradeRecord>>> getInvoices(@Header("aqsToken") String token, @Body AmountQuery amountQuery);

    /**
     * getUploadInfo and getFaceFileUploadInfo share request and response types. Only the path
     * separates ordinary files from face files, so passing the wrong method is not caught by the
     * compiler.
     */
    @POST("aqs/uapi/file/uploadInfo")
    LiveData<ResponseWrapper<UploadResult>> getUploadInfo(@Header("aqsToken") String token, @Body UploadMeta uploadMeta);

    @POST("aqs/uapi/facefile/uploadInfo")
    LiveData<ResponseWrapper<UploadResult>> getFaceFileUploadInfo(@Header("aqsToken") String token, @Body UploadMeta uploadMeta);

    @POST("aqs/uapi/user")
    LiveData<ResponseWrapper<List<UserDetail2>>> getUsers(@Header("aqsToken") String token, @Body UserSearchParam userSearchParam);

    @POST("aqs/uapi/fa/pre")
    LiveData<ResponseWrapper<RealIdentityInfo>> prepareGoddessApply(@Header("aqsToken") String token, @Body RealIdentityRequest goddessPreApplyParam);

    @POST("aqs/uapi/fa/goddessApply")
    LiveData<ResponseWrapper<RealIdentityInfo>> applyGoddess(@Header("aqsToken") String token, @Body MediaOpInfo goddessApplyParam);

    @POST("aqs/uapi/user/chatVo")
    LiveData<ResponseWrapper<ChatUserInfo>> getChatVo(@Header("aqsToken") String token, @Body NimAccountInfo nimAccountInfo);

    @POST("aqs/uapi/radio/program/add")
    LiveData<ResponseWrapper<RadioPublishInfo>> addRadioProgram(@Header("aqsToken") String token, @Body RadioProgramParam radioProgramParam);

    @POST("aqs/uapi/fa/goddessApply/status")
    LiveData<ResponseWrapper<AuditResult>> getGoddessApplyStatus(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/proxydetail")
    LiveData<ResponseWrapper<List<CashRecord>>> getProxyDetails(@Header("aqsToken") String token);

    @POST("aqs/uapi/radio/dynamic/add")
    LiveData<ResponseWrapper<RadioPublishInfo>> addRadioDynamic(@Header("aqsToken") String token, @Body DynamicPublishRequest dynamicPublishRequest);

    @POST("aqs/uapi/album/search")
    LiveData<ResponseWrapper<List<AlbumBean>>> searchAlbums(@Header("aqsToken") String token, @Body MyAlbumParm myAlbumParm);

    @POST("aqs/uapi/radio/comment/search")
    LiveData<ResponseWrapper<List<CommentInfo>>> searchRadioComments(@Header("aqsToken") String token, @Body CommentParm commentParam);

    @POST("aqs/uapi/radio/enroll/search")
    LiveData<ResponseWrapper<List<UserCard>>> searchRadioEnrolls(@Header("aqsToken") String token, @Body RadioEnrollSearchParam radioEnrollSearchParam);

    @POST("aqs/uapi/sysMsg/summary")
    LiveData<ResponseWrapper<SysSummaryRes>> getSystemMessageSummary(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/sys/customerService")
    LiveData<ResponseWrapper<NimAccount>> getCustomerService(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/auth/share")
    LiveData<ResponseWrapper<ShareResult>> getShareInfo(@Header("aqsToken") String token, @Body ShareRequest shareRequest);

    @POST("aqs/uapi/user/looknum")
    LiveData<ResponseWrapper<ConfigObserver>> getLookNum(@Header("aqsToken") String token);

    @POST("aqs/uapi/recharge/pricing?tradeType=20")
    LiveData<ResponseWrapper<PayTypesResponse>> getRechargePricing(@Header("aqsToken") String token, @Body ResultFlag resultFlag);

    @POST("aqs/uapi/sysMsg")
    LiveData<ResponseWrapper<List<MessageRecord>>> getSystemMessages(@Header("aqsToken") String token, @Body MessageListParm messageListParm);

    // Video calls, VIP level, mall orders, match options, visitors, real-name review and
    // VIP plan orders that carry their pay source.
    @POST("aqs/uapi/video/start")
    retrofit2.Call<ResponseWrapper<Object>> startVideoCall(@Header("aqsToken") String token, @Body request.VideoCallRequest videoCallRequest);

    /**
     * A Retrofit Call can be executed or enqueued only once. A retry needs clone(), otherwise an
     * IllegalStateException is thrown. On Android, enqueue delivers callbacks on the main thread
     * by default.
     */
    @POST("aqs/uapi/video/call")
    retrofit2.Call<ResponseWrapper<Object>> requestCall(@Header("aqsToken") String token, @Body request.VideoCallRequest videoCallRequest);

    @POST("aqs/uapi/video/cancel")
    retrofit2.Call<ResponseWrapper<Object>> cancelCall(@Header("aqsToken") String token, @Body request.VideoCallRequest videoCallRequest);

    @POST("aqs/uapi/video/connected")
    retrofit2.Call<ResponseWrapper<Object>> notifyConnected(@Header("aqsToken") String token, @Body request.VideoCallRequest videoCallRequest);

    /**
     * getVipLevel sends only the token and returns an untyped payload, so callers read the level
     * from generic converter output.
     */
    @POST("aqs/uapi/vip/level")
    retrofit2.Call<ResponseWrapper<Object>> getVipLevel(@Header("aqsToken") String token);

    /**
     * The order calls share the OrderRequest body but decode differently. The wx call yields
     * WxPayParams for the payment SDK, while createAlipayOrder below yields an untyped Object the
     * caller must interpret itself.
     */
    @POST("aqs/uapi/goods/order/wx")
    retrofit2.Call<ResponseWrapper<WxPayParams>> createWeChatOrder(@Header("aqsToken") String token, @Body api.OrderRequest orderRequest);

    @POST("aqs/uapi/goods/order/ali")
    retrofit2.Call<ResponseWrapper<Object>> createAlipayOrder(@Header("aqsToken") String token, @Body api.OrderRequest orderRequest);

    /**
     * fetchMatches decodes a list of model.MatchItem. The fully qualified types in this block come
     * from top-level packages, which is why they are written out in full here instead of being
     * imported.
     */
    @POST("aqs/uapi/user/match")
    LiveData<ResponseWrapper<List<model.MatchItem>>> fetchMatches(@Header("aqsToken") String token);

    @POST("aqs/uapi/user/match/submit")
    LiveData<ResponseWrapper<Object>> submitMatch(@Header("aqsToken") String token, @Body viewmodel.MatchRequest matchRequest);

    /**
     * The visitor request travels in the body and the answer is a single VisitorPage. Paging
     * state, if any, lives in those two objects rather than in this interface.
     */
    @POST("aqs/uapi/user/visitor")
    LiveData<ResponseWrapper<model.VisitorPage>> fetchVisitors(@Header("aqsToken") String token, @Body viewmodel.VisitorRequest visitorRequest);

    /**
     * submitRealNameAuth only reports success through the wrapper. The stored details are read
     * back separately through getRealNameAuthInfo, which needs only the token.
     */
    @POST("aqs/uapi/auth/realName")
    LiveData<ResponseWrapper<Object>> submitRealNameAuth(@Header("aqsToken") String token, @Body com.milavia.taohua.bean.RealNameAuthRequest realNameAuthRequest);

    @POST("aqs/uapi/auth/realName/info")
    LiveData<ResponseWrapper<com.milavia.taohua.bean.RealNameAuthInfo>> getRealNameAuthInfo(@Header("aqsToken") String token);

    /**
     * This overloads prepareAliPay(TradeDetail) on the same path. A call like prepareAliPay(token,
     * null) does not compile because both overloads match, so a null body must be cast to one
     * type.
     */
    @POST("aqs/uapi/pay/preAli")
    LiveData<ResponseWrapper<SignContractParm>> prepareAliPay(@Header("aqsToken") String token, @Body com.milavia.taohua.bean.PayOrderRequest payOrderRequest);

    /**
     * Same endpoint and result type as prepareWxPay(TradeDetail). Only the serialized body
     * differs, so the server sees whichever fields the chosen request class carries.
     */
    @POST("aqs/uapi/pay/preWx")
    LiveData<ResponseWrapper<WxPayParams>> prepareWxPay(@Header("aqsToken") String token, @Body com.milavia.taohua.bean.PayOrderRequest payOrderRequest);

    /**
     * The two YZF overloads decode RecordInfo exactly as their TradeDetail twins do, so code
     * handling the result is shared no matter which body was sent.
     */
    @POST("aqs/uapi/pay/preAliYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareAliYzfPayment(@Header("aqsToken") String token, @Body com.milavia.taohua.bean.PayOrderRequest payOrderRequest);

    @POST("aqs/uapi/pay/preWxYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareWxYzfPayment(@Header("aqsToken") String token, @Body com.milavia.taohua.bean.PayOrderRequest payOrderRequest);
}
