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
import app.net.bean.CommentParam;
import app.net.bean.ConfigObserver;
import app.net.bean.DynamicPublishRequest;
import app.net.bean.ExtResult;
import app.net.bean.FaceAuthRequest;
import app.net.bean.FavoriteStatus;
import app.client.core.bean.GoddessApplyParam;
import app.client.core.bean.GoddessPreApplyParam;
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
import app.client.core.support.pay.wechat.WxPayParams;

import java.util.List;

import app.annotation.a;
import app.annotation.h_2;
import app.annotation.m_2;
import app.annotation.v;

/**
 * Retrofit-style declaration of the app's server calls. Every method except the URL-driven ones
 * names its path as a literal relative to a base that is not set here, and nearly every one
 * carries the session token under the key "aqsToken". Path strings must match the server's
 * spelling exactly, misspellings such as "perfecinfor" and "getsalehomedate" included: renaming a
 * Java method is harmless, but editing a string changes the endpoint.
 */
public interface ApiService {
    @m_2("aqs/uapi/album/cleanFired")
    LiveData<ResponseWrapper<Object>> cleanFiredAlbum(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/auth/history/clean")
    LiveData<ResponseWrapper<Object>> cleanAuthHistory(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/radio/comment/del")
    LiveData<ResponseWrapper<Object>> deleteRadioComment(@h_2("aqsToken") String token, @a CommentDeleteRequest commentDeleteRequest);

    /**
     * This group leaves the path empty and takes the whole address in the url argument. The only
     * difference between them is the declared response type, so a caller must pick the method
     * whose type matches what that address returns. For example, fetchListByUrl parses a list of
     * UserProfile, while fetchByUrl parses a single WithdrawalInfo from the same kind of call.
     */
    @m_2
    LiveData<ResponseWrapper<Object>> deleteByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<List<UserProfile>>> fetchListByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<WithdrawalInfo>> fetchByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<MyDynamicInfo>> getDynamicInfoByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<MyProgramInfo>> getProgramInfoByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<Object>> postByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<Object>> putByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2
    LiveData<ResponseWrapper<AppraiseListInfo>> patchByUrl(@v String url, @h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/album/batchAdd")
    LiveData<ResponseWrapper<Object>> batchAddAlbums(@h_2("aqsToken") String token, @a List<MediaUploadInfo> list);

    @m_2("aqs/uapi/user/appraise/appeal")
    LiveData<ResponseWrapper<Object>> appealAppraise(@h_2("aqsToken") String token, @a AppealParam appealParam);

    @m_2("aqs/uapi/album/confirmApply")
    LiveData<ResponseWrapper<Object>> confirmAlbumApply(@h_2("aqsToken") String token, @a ApplyResult applyResult);

    @m_2("aqs/uapi/album/firedApplyImg")
    LiveData<ResponseWrapper<Object>> submitFiredApplyImage(@h_2("aqsToken") String token, @a ApplyIdInfo applyIdInfo);

    @m_2("aqs/uapi/auth/updatePw")
    LiveData<ResponseWrapper<Object>> updatePassword(@h_2("aqsToken") String token, @a PasswordParam passwordParam);

    /**
     * This and perfectUserInfo below go to two different paths with different bodies,
     * AlipayAccount here and BindBankReq there. Swapping them still compiles, but sends the wrong
     * body to the endpoint.
     */
    @m_2("aqs/uapi/user/perfecinfor2")
    LiveData<ResponseWrapper<Object>> perfectUserInfo2(@h_2("aqsToken") String token, @a AlipayAccount alipayAccount);

    @m_2("aqs/uapi/auth/logout")
    LiveData<ResponseWrapper<Object>> logout(@h_2("aqsToken") String token, @a RandomHolder randomHolder);

    @m_2("aqs/uapi/album/modify")
    LiveData<ResponseWrapper<Object>> modifyAlbum(@h_2("aqsToken") String token, @a AlbumModifyRequest albumModifyRequest);

    @m_2("aqs/uapi/vip/pricing")
    LiveData<ResponseWrapper<PricingInfo>> getVipPricing(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/user/blacklist/update")
    LiveData<ResponseWrapper<Object>> updateBlacklist(@h_2("aqsToken") String token, @a UnblockParam unblockParam);

    @m_2("aqs/uapi/user/favorite")
    LiveData<ResponseWrapper<Object>> setFavorite(@h_2("aqsToken") String token, @a FavoriteStatus favoriteStatus);

    @m_2("aqs/uapi/auth/setting")
    LiveData<ResponseWrapper<Object>> updateSettings(@h_2("aqsToken") String token, @a AuthSettingParam authSettingParam);

    /**
     * This call and a few others send only the token with no body object. Adding one would change
     * what the server receives.
     */
    @m_2("aqs/uapi/auth/msg/select")
    LiveData<ResponseWrapper<PrivacySettings>> selectMessages(@h_2("aqsToken") String token);

    @m_2("aqs/uapi/user/getsalehomedate")
    LiveData<ResponseWrapper<AmountSummary>> getSaleHomeDate(@h_2("aqsToken") String token);

    @m_2("aqs/uapi/user/perfecinfor")
    LiveData<ResponseWrapper<Object>> perfectUserInfo(@h_2("aqsToken") String token, @a BindBankReq bindBankReq);

    @m_2("aqs/uapi/auth/updateHeadImg")
    LiveData<ResponseWrapper<Object>> updateHeadImage(@h_2("aqsToken") String token, @a HeadImgInfo headImgInfo);

    @m_2("aqs/uapi/auth/updateBaseInfo")
    LiveData<ResponseWrapper<UserDetail>> updateBaseInfo(@h_2("aqsToken") String token, @a ProfileUpdateParm profileUpdateParm);

    @m_2("aqs/uapi/auth/msg/setting")
    LiveData<ResponseWrapper<Object>> updateMessageSetting(@h_2("aqsToken") String token, @a MessageSettingParam messageSettingParam);

    @m_2("aqs/uapi/auth/tel")
    LiveData<ResponseWrapper<Object>> updateTelephone(@h_2("aqsToken") String token, @a TelephoneParam telephoneParam);

    @m_2("aqs/uapi/fa/after")
    LiveData<ResponseWrapper<Object>> afterGoddessApply(@h_2("aqsToken") String token, @a FaceAuthRequest faceAuthRequest);

    @m_2("aqs/uapi/radio/comment/add")
    LiveData<ResponseWrapper<Object>> addRadioComment(@h_2("aqsToken") String token, @a AddCommentParm addCommentParm);

    @m_2("aqs/uapi/auth/feedback")
    LiveData<ResponseWrapper<Object>> submitFeedback(@h_2("aqsToken") String token, @a ImageTextParm imageTextParm);

    @m_2("aqs/uapi/userIm/imControl")
    LiveData<ResponseWrapper<Object>> setImControl(@h_2("aqsToken") String token);

    @m_2("aqs/uapi/userIm/imHuaweiControl")
    LiveData<ResponseWrapper<Object>> setHuaweiImControl(@h_2("aqsToken") String token);

    @m_2("aqs/uapi/userIm/imVivo")
    LiveData<ResponseWrapper<Object>> setVivoImControl(@h_2("aqsToken") String token);

    /**
     * The response is a list of WithdrawRecord, while the request carries a WalletTypeInfo rather
     * than the ResultFlag that most calls here use.
     */
    @m_2("aqs/uapi/user/withdrawalmoney")
    LiveData<ResponseWrapper<List<WithdrawRecord>>> getWithdrawalRecords(@h_2("aqsToken") String token, @a WalletTypeInfo walletTypeInfo);

    /**
     * The list elements share the BindBankReq type with the body of perfectUserInfo, so a field
     * change to that class affects both the request and this response.
     */
    @m_2("aqs/uapi/user/banks")
    LiveData<ResponseWrapper<List<BindBankReq>>> getBanks(@h_2("aqsToken") String token);

    /**
     * The three withdrawalGold calls are separate endpoints named as steps. Step1 and step2 return
     * PayInfo and take a ResultFlag, while step3, like withdrawMoney2, takes a BankIdHolder
     * instead.
     */
    @m_2("aqs/uapi/wallet/withdrawalGold/step3")
    LiveData<ResponseWrapper<Object>> withdrawGoldStep3(@h_2("aqsToken") String token, @a BankIdHolder bankIdHolder);

    @m_2("aqs/uapi/wallet/withdrawalMoney2")
    LiveData<ResponseWrapper<Object>> withdrawMoney2(@h_2("aqsToken") String token, @a BankIdHolder bankIdHolder);

    @m_2("aqs/uapi/wallet/withdrawalGold/step2")
    LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep2(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/wallet/withdrawalGold/step1")
    LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep1(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/wallet/withdrawalMoney")
    LiveData<ResponseWrapper<Object>> withdrawMoney(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/pay/after")
    LiveData<ResponseWrapper<PayResultRes>> getPayResult(@h_2("aqsToken") String token, @a RecordNoParm recordNoParm);

    /**
     * All the pay calls take the same TradeDetail body but return different types: RecordInfo for
     * the two YZF variants, WxPayParams for preWx, SignContractParm for preAli and ExtResult for
     * gold. Because the body type is shared, the compiler cannot catch a call made to the wrong
     * payment path.
     */
    @m_2("aqs/uapi/pay/preAliYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareAliYzfPayment(@h_2("aqsToken") String token, @a TradeDetail tradeDetail);

    @m_2("aqs/uapi/pay/gold")
    LiveData<ResponseWrapper<ExtResult>> payGold(@h_2("aqsToken") String token, @a TradeDetail tradeDetail);

    @m_2("aqs/uapi/pay/preWxYZF")
    LiveData<ResponseWrapper<RecordInfo>> prepareWxYzfPayment(@h_2("aqsToken") String token, @a TradeDetail tradeDetail);

    @m_2("aqs/uapi/pay/preWx")
    LiveData<ResponseWrapper<WxPayParams>> prepareWxPay(@h_2("aqsToken") String token, @a TradeDetail tradeDetail);

    @m_2("aqs/uapi/pay/preAli")
    LiveData<ResponseWrapper<SignContractParm>> prepareAliPay(@h_2("aqsToken") String token, @a TradeDetail tradeDetail);

    @m_2("aqs/uapi/wallet/invoices")
    LiveData<ResponseWrapper<List<TradeRecord>>> getInvoices(@h_2("aqsToken") String token, @a AmountQuery amountQuery);

    /**
     * This and getFaceFileUploadInfo share both their request and response types and differ only
     * by path. Nothing in the types stops a face file from being sent through the plain upload
     * call.
     */
    @m_2("aqs/uapi/file/uploadInfo")
    LiveData<ResponseWrapper<UploadResult>> getUploadInfo(@h_2("aqsToken") String token, @a UploadMeta uploadMeta);

    @m_2("aqs/uapi/facefile/uploadInfo")
    LiveData<ResponseWrapper<UploadResult>> getFaceFileUploadInfo(@h_2("aqsToken") String token, @a UploadMeta uploadMeta);

    @m_2("aqs/uapi/user")
    LiveData<ResponseWrapper<List<UserDetail2>>> getUsers(@h_2("aqsToken") String token, @a UserSearchParam userSearchParam);

    @m_2("aqs/uapi/fa/pre")
    LiveData<ResponseWrapper<RealIdentityInfo>> prepareGoddessApply(@h_2("aqsToken") String token, @a GoddessPreApplyParam goddessPreApplyParam);

    @m_2("aqs/uapi/fa/goddessApply")
    LiveData<ResponseWrapper<RealIdentityInfo>> applyGoddess(@h_2("aqsToken") String token, @a GoddessApplyParam goddessApplyParam);

    @m_2("aqs/uapi/user/chatVo")
    LiveData<ResponseWrapper<ChatUserInfo>> getChatVo(@h_2("aqsToken") String token, @a NimAccountInfo nimAccountInfo);

    @m_2("aqs/uapi/radio/program/add")
    LiveData<ResponseWrapper<RadioPublishInfo>> addRadioProgram(@h_2("aqsToken") String token, @a RadioProgramParam radioProgramParam);

    @m_2("aqs/uapi/fa/goddessApply/status")
    LiveData<ResponseWrapper<AuditResult>> getGoddessApplyStatus(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/proxydetail")
    LiveData<ResponseWrapper<List<CashRecord>>> getProxyDetails(@h_2("aqsToken") String token);

    @m_2("aqs/uapi/radio/dynamic/add")
    LiveData<ResponseWrapper<RadioPublishInfo>> addRadioDynamic(@h_2("aqsToken") String token, @a DynamicPublishRequest dynamicPublishRequest);

    @m_2("aqs/uapi/album/search")
    LiveData<ResponseWrapper<List<AlbumBean>>> searchAlbums(@h_2("aqsToken") String token, @a MyAlbumParm myAlbumParm);

    @m_2("aqs/uapi/radio/comment/search")
    LiveData<ResponseWrapper<List<CommentInfo>>> searchRadioComments(@h_2("aqsToken") String token, @a CommentParam commentParam);

    @m_2("aqs/uapi/radio/enroll/search")
    LiveData<ResponseWrapper<List<UserCard>>> searchRadioEnrolls(@h_2("aqsToken") String token, @a RadioEnrollSearchParam radioEnrollSearchParam);

    @m_2("aqs/uapi/sysMsg/summary")
    LiveData<ResponseWrapper<SysSummaryRes>> getSystemMessageSummary(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/sys/customerService")
    LiveData<ResponseWrapper<NimAccount>> getCustomerService(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/auth/share")
    LiveData<ResponseWrapper<ShareResult>> getShareInfo(@h_2("aqsToken") String token, @a ShareRequest shareRequest);

    @m_2("aqs/uapi/user/looknum")
    LiveData<ResponseWrapper<ConfigObserver>> getLookNum(@h_2("aqsToken") String token);

    /**
     * The query string is part of the path literal, so every call sends the same tradeType. Any
     * other value would need its own method or a query parameter.
     */
    @m_2("aqs/uapi/recharge/pricing?tradeType=20")
    LiveData<ResponseWrapper<PayTypesResponse>> getRechargePricing(@h_2("aqsToken") String token, @a ResultFlag resultFlag);

    @m_2("aqs/uapi/sysMsg")
    LiveData<ResponseWrapper<List<MessageRecord>>> getSystemMessages(@h_2("aqsToken") String token, @a MessageListParm messageListParm);
}
