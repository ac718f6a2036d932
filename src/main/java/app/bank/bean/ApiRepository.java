/*
 * Wraps the app's HTTP API. Every method other than getService and uploadFile gets an ApiService
 * from getService, passes the token and request object through unchanged, and returns the LiveData
 * of a ResponseWrapper that the service call yields. getService asks Retrofit for a new ApiService
 * proxy on each call, and the class keeps no fields, so the wrappers share no state here and
 * impose no call order. Several differently named methods reach the same service call. The
 * url-taking variants hand a caller-given url straight to the service. uploadFile goes through
 * UploadApi instead and returns a raw Retrofit Response.
 */
package app.bank.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.milavia.taohua.bean.MyDynamicInfo;
import com.milavia.taohua.bean.MyProgramInfo;
import com.milavia.taohua.bean.PayResultRes;

import app.net.bean.AddCommentParm;
import app.net.bean.AlbumBean;
import app.net.bean.AlbumModifyRequest;
import app.net.bean.SignContractParm;
import app.net.bean.AmountQuery;
import app.net.bean.AmountSummary;
import app.client.core.bean.AppealParam;
import app.net.bean.ApplyIdInfo;
import app.net.bean.ApplyResult;
import app.net.bean.AppraiseListInfo;
import app.net.bean.AuditResult;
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
import app.net.bean.HeadImgInfo;
import app.net.bean.ImageTextParm;
import app.net.bean.MediaOpInfo;
import app.net.bean.MediaUploadInfo;
import app.net.bean.MessageListParm;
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
import app.client.core.bean.RadioProgramParam;
import app.net.bean.RadioPublishInfo;
import app.net.bean.RandomHolder;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RealIdentityRequest;
import app.net.bean.RecordInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.ResultFlag;
import app.client.core.bean.AuthSettingParam;
import app.net.bean.ShareRequest;
import app.net.bean.ShareResult;
import app.net.bean.SysSummaryRes;
import app.net.bean.MessageRecord;
import app.client.core.bean.TelephoneParam;
import app.net.bean.TradeDetail;
import app.net.bean.TradeRecord;
import app.net.bean.UnblockParam;
import app.net.bean.UserCard;
import app.net.bean.UserDetail;
import app.net.bean.UserDetail2;
import app.client.core.bean.RadioEnrollSearchParam;
import app.net.bean.UserProfile;
import app.net.bean.UserSearchParam;
import app.net.bean.WithdrawalInfo;
import app.client.core.net.api.UploadApi;
import app.upload.model.UploadMeta;
import app.upload.model.UploadResult;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.support.pay.WxPayParams;
import app.wallet.bean.WalletTypeInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Url;

public class ApiRepository extends ViewModel {

    /**
     * Same service call as updateProfile; both reply with the updated UserDetail.
     */
    public LiveData<ResponseWrapper<UserDetail>> updateBaseInfo(String token, ProfileUpdateParm parms) {
        return getService().updateBaseInfo(token, parms);
    }

    /**
     * Calls getFaceFileUploadInfo rather than listing photos: it sends an UploadMeta and gets an
     * UploadResult, the same input and reply types that fetchUploadResult uses with getUploadInfo.
     */
    public LiveData<ResponseWrapper<UploadResult>> fetchPhotoList(String token, UploadMeta parms) {
        return getService().getFaceFileUploadInfo(token, parms);
    }

    /**
     * Forwards the ResultFlag to cleanAuthHistory; the reply is untyped, so callers can only
     * inspect the wrapper itself.
     */
    public LiveData<ResponseWrapper<Object>> postPayload(String token, ResultFlag parms) {
        return getService().cleanAuthHistory(token, parms);
    }

    /**
     * Overloaded further down with a PayOrderRequest form; Java picks the overload from the static
     * type of parms, and both forms reply with WxPayParams.
     */
    public LiveData<ResponseWrapper<WxPayParams>> prepareWxPay(String token, TradeDetail parms) {
        return getService().prepareWxPay(token, parms);
    }

    /**
     * The caller supplies the url; it goes through unchanged as the first argument to
     * getDynamicInfoByUrl, ahead of the token and flag.
     */
    public LiveData<ResponseWrapper<MyDynamicInfo>> fetchDynamicInfo(@Url String url, String token, ResultFlag parms) {
        return getService().getDynamicInfoByUrl(url, token, parms);
    }

    /**
     * Forwards the caller's url to patchByUrl, and the reply is typed as AppraiseListInfo whatever
     * endpoint the url names.
     */
    public LiveData<ResponseWrapper<AppraiseListInfo>> fetchMyGoods(@Url String url, String token, ResultFlag parms) {
        return getService().patchByUrl(url, token, parms);
    }

    /**
     * One of three url-driven calls that share a ResultFlag body and differ only in the service
     * method: postByUrl here, putByUrl in putWithIdAndBody and deleteByUrl in postWithIdBody.
     */
    public LiveData<ResponseWrapper<Object>> postWithId(@Url String url, String token, ResultFlag parms) {
        return getService().postByUrl(url, token, parms);
    }

    /**
     * Replies with PayTypesResponse, while getVipPricing takes the same ResultFlag type and
     * replies with PricingInfo.
     */
    public LiveData<ResponseWrapper<PayTypesResponse>> getRechargePricing(String token, ResultFlag parms) {
        return getService().getRechargePricing(token, parms);
    }

    /**
     * Sends only the token, with no body object.
     */
    public LiveData<ResponseWrapper<ConfigObserver>> getLookNum(String token) {
        return getService().getLookNum(token);
    }

    public LiveData<ResponseWrapper<PricingInfo>> getVipPricing(String token, ResultFlag parms) {
        return getService().getVipPricing(token, parms);
    }

    /**
     * Calls getUploadInfo, while fetchPhotoList reaches getFaceFileUploadInfo with the same input
     * and reply types.
     */
    public LiveData<ResponseWrapper<UploadResult>> fetchUploadResult(String token, UploadMeta parms) {
        return getService().getUploadInfo(token, parms);
    }

    /**
     * Same service call as cleanFired: cleanFiredAlbum with a ResultFlag.
     */
    public LiveData<ResponseWrapper<Object>> postNoResult(String token, ResultFlag parms) {
        return getService().cleanFiredAlbum(token, parms);
    }

    /**
     * The caller's url chooses the endpoint, but the reply is always typed as WithdrawalInfo by
     * the service signature.
     */
    public LiveData<ResponseWrapper<WithdrawalInfo>> fetchByUrl(@Url String url, String token, ResultFlag parms) {
        return getService().fetchByUrl(url, token, parms);
    }

    /**
     * Forwards to fetchListByUrl, and the reply is typed as a list of UserProfile.
     */
    public LiveData<ResponseWrapper<List<UserProfile>>> fetchDynamicList(@Url String url, String token, ResultFlag parms) {
        return getService().fetchListByUrl(url, token, parms);
    }

    /**
     * Replies with an AuditResult, whereas the other goddess-apply calls reply with
     * RealIdentityInfo or untyped.
     */
    public LiveData<ResponseWrapper<AuditResult>> getGoddessApplyStatus(String token, ResultFlag parms) {
        return getService().getGoddessApplyStatus(token, parms);
    }

    public LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep2(String token, ResultFlag parms) {
        return getService().withdrawGoldStep2(token, parms);
    }

    /**
     * Steps 1 and 2 both take a ResultFlag and reply with PayInfo. Step 3 takes a BankIdHolder
     * and replies untyped. Nothing here enforces their order.
     */
    public LiveData<ResponseWrapper<PayInfo>> withdrawGoldStep1(String token, ResultFlag parms) {
        return getService().withdrawGoldStep1(token, parms);
    }

    /**
     * The url passes through to getProgramInfoByUrl, and the reply is typed as MyProgramInfo.
     */
    public LiveData<ResponseWrapper<MyProgramInfo>> fetchProgramInfo(@Url String url, String token, ResultFlag parms) {
        return getService().getProgramInfoByUrl(url, token, parms);
    }

    public LiveData<ResponseWrapper<SysSummaryRes>> getSystemMessageSummary(String token, ResultFlag parms) {
        return getService().getSystemMessageSummary(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> updateHeadImage(String token, HeadImgInfo parms) {
        return getService().updateHeadImage(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> putWithIdAndBody(@Url String url, String token, ResultFlag parms) {
        return getService().putByUrl(url, token, parms);
    }

    /**
     * Token-only call whose reply is a list of CashRecord.
     */
    public LiveData<ResponseWrapper<List<CashRecord>>> getProxyDetails(String token) {
        return getService().getProxyDetails(token);
    }

    /**
     * Token only, and the reply is a PrivacySettings object rather than a list.
     */
    public LiveData<ResponseWrapper<PrivacySettings>> selectMessages(String token) {
        return getService().selectMessages(token);
    }

    /**
     * Calls setImControl. The Huawei and Vivo variants below have the same shape: token only,
     * untyped reply.
     */
    public LiveData<ResponseWrapper<Object>> fetchDeleteState(String token) {
        return getService().setImControl(token);
    }

    public LiveData<ResponseWrapper<Object>> setHuaweiImControl(String token) {
        return getService().setHuaweiImControl(token);
    }

    public LiveData<ResponseWrapper<Object>> setVivoImControl(String token) {
        return getService().setVivoImControl(token);
    }

    public LiveData<ResponseWrapper<AmountSummary>> getSaleHomeDate(String token) {
        return getService().getSaleHomeDate(token);
    }

    /**
     * One of four wrappers that call batchAddAlbums with the list as given; the others are
     * postAlbum, uploadAlbumMedia and uploadAlbumItems.
     */
    public LiveData<ResponseWrapper<Object>> batchAddAlbums(String token, List<MediaUploadInfo> parms) {
        return getService().batchAddAlbums(token, parms);
    }

    /**
     * The reply is typed as a list of BindBankReq, the same type perfectUserInfo takes as its
     * input.
     */
    public LiveData<ResponseWrapper<List<BindBankReq>>> getBanks(String token) {
        return getService().getBanks(token);
    }

    /**
     * Retrofit.create returns a dynamic proxy for the ApiService interface. Nothing here caches
     * it, so every wrapper call asks for a new one.
     */
    public ApiService getService() {
        return NetworkClients.getLiveDataRetrofit().create(ApiService.class);
    }

    /**
     * Sends a ResultFlag and replies with a NimAccount.
     */
    public LiveData<ResponseWrapper<NimAccount>> getCustomerService(String token, ResultFlag parms) {
        return getService().getCustomerService(token, parms);
    }

    /**
     * Both Yzf variants reply with a RecordInfo instead of the WxPayParams or SignContractParm of
     * prepareWxPay and prepareAliPay. All five payment calls take a TradeDetail.
     */
    public LiveData<ResponseWrapper<RecordInfo>> prepareWxYzfPayment(String token, TradeDetail parms) {
        return getService().prepareWxYzfPayment(token, parms);
    }

    /**
     * Three wrappers send an AuthSettingParam to updateSettings: this one, modifyPrivacySettings
     * and modifyAlbumPrivacy. Their code is identical, so only the fields the caller fills differ.
     */
    public LiveData<ResponseWrapper<Object>> updateSettings(String token, AuthSettingParam parms) {
        return getService().updateSettings(token, parms);
    }

    public LiveData<ResponseWrapper<RecordInfo>> prepareAliYzfPayment(String token, TradeDetail parms) {
        return getService().prepareAliYzfPayment(token, parms);
    }

    /**
     * Takes the same TradeDetail as the payment-preparing calls, but replies with an ExtResult.
     */
    public LiveData<ResponseWrapper<ExtResult>> payGold(String token, TradeDetail parms) {
        return getService().payGold(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> modifyAlbum(String token, AlbumModifyRequest parms) {
        return getService().modifyAlbum(token, parms);
    }

    /**
     * Takes a BankIdHolder, the same input as withdrawGoldStep3.
     */
    public LiveData<ResponseWrapper<Object>> withdrawMoney2(String token, BankIdHolder parms) {
        return getService().withdrawMoney2(token, parms);
    }

    /**
     * Same service call as modifyBindPhone.
     */
    public LiveData<ResponseWrapper<Object>> updateTelephone(String token, TelephoneParam parms) {
        return getService().updateTelephone(token, parms);
    }

    /**
     * Sends a RandomHolder as its input and replies untyped.
     */
    public LiveData<ResponseWrapper<Object>> logout(String token, RandomHolder parms) {
        return getService().logout(token, parms);
    }

    /**
     * Calls searchAlbums with the MyAlbumParm unchanged, as fetchMyAlbum and getMyAlbum also do.
     */
    public LiveData<ResponseWrapper<List<AlbumBean>>> fetchBeanList(String token, MyAlbumParm parms) {
        return getService().searchAlbums(token, parms);
    }

    public LiveData<ResponseWrapper<List<CommentInfo>>> searchRadioComments(String token, CommentParm parms) {
        return getService().searchRadioComments(token, parms);
    }

    /**
     * Adds a radio comment: the AddCommentParm goes to addRadioComment, the reply is untyped, and
     * no photo list is fetched.
     */
    public LiveData<ResponseWrapper<Object>> fetchPhotoListByFilter(String token, AddCommentParm parms) {
        return getService().addRadioComment(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> deleteRadioComment(String token, CommentDeleteRequest parms) {
        return getService().deleteRadioComment(token, parms);
    }

    /**
     * Same service call as getUserList.
     */
    public LiveData<ResponseWrapper<List<UserDetail2>>> getUsers(String token, UserSearchParam parms) {
        return getService().getUsers(token, parms);
    }

    /**
     * Forwards the caller's url to deleteByUrl; see postWithId for the sibling url calls.
     */
    public LiveData<ResponseWrapper<Object>> postWithIdBody(@Url String url, String token, ResultFlag parms) {
        return getService().deleteByUrl(url, token, parms);
    }

    /**
     * Sends the enroll search and replies with a list of UserCard.
     */
    public LiveData<ResponseWrapper<List<UserCard>>> searchRadioEnrolls(String token, RadioEnrollSearchParam parms) {
        return getService().searchRadioEnrolls(token, parms);
    }

    /**
     * Overloaded below with a PayOrderRequest form; a caller holding a TradeDetail gets this one.
     */
    public LiveData<ResponseWrapper<SignContractParm>> prepareAliPay(String token, TradeDetail parms) {
        return getService().prepareAliPay(token, parms);
    }

    /**
     * Calls getPayResult with a RecordNoParm and replies with a PayResultRes.
     */
    public LiveData<ResponseWrapper<PayResultRes>> fetchPayResult(String token, RecordNoParm parms) {
        return getService().getPayResult(token, parms);
    }

    /**
     * Same service call as setBlacklist; both send an UnblockParam.
     */
    public LiveData<ResponseWrapper<Object>> updateBlacklist(String token, UnblockParam parms) {
        return getService().updateBlacklist(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> setFavorite(String token, FavoriteStatus parms) {
        return getService().setFavorite(token, parms);
    }

    /**
     * addRadioProgram and addRadioDynamic take different request types, but both reply with
     * RadioPublishInfo.
     */
    public LiveData<ResponseWrapper<RadioPublishInfo>> addRadioProgram(String token, RadioProgramParam parms) {
        return getService().addRadioProgram(token, parms);
    }

    public LiveData<ResponseWrapper<RadioPublishInfo>> addRadioDynamic(String token, DynamicPublishRequest parms) {
        return getService().addRadioDynamic(token, parms);
    }

    /**
     * Takes an AmountQuery and replies with a list of TradeRecord.
     */
    public LiveData<ResponseWrapper<List<TradeRecord>>> getInvoices(String token, AmountQuery parms) {
        return getService().getInvoices(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> updateMessageSetting(String token, MessageSettingParam parms) {
        return getService().updateMessageSetting(token, parms);
    }

    /**
     * prepareGoddessApply and applyGoddess both reply with RealIdentityInfo, while
     * afterGoddessApply sends a FaceAuthRequest and replies untyped. Nothing here ties the three
     * together or checks their order.
     */
    public LiveData<ResponseWrapper<RealIdentityInfo>> prepareGoddessApply(String token, RealIdentityRequest parms) {
        return getService().prepareGoddessApply(token, parms);
    }

    public LiveData<ResponseWrapper<RealIdentityInfo>> applyGoddess(String token, MediaOpInfo parms) {
        return getService().applyGoddess(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> afterGoddessApply(String token, FaceAuthRequest parms) {
        return getService().afterGoddessApply(token, parms);
    }

    // Sends the file as a multipart request body
    public LiveData<Response<Void>> uploadFile(Map paths, String url, File file) {
        // The file is not read here. OkHttp's file body reads it when the request body is written,
        // labelled with the multipart/form-data type, so a missing or unreadable file fails at
        // that point rather than on this line.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The Retrofit instance comes from the same getter as getService, but the interface is
        // UploadApi, so the reply is a raw Response<Void> rather than a ResponseWrapper.
        UploadApi service = NetworkClients.getLiveDataRetrofit().create(UploadApi.class);
        // paths is a raw Map passed on as is; its keys and values are not checked here.
        return service.upload(paths, url, body);
    }


    /**
     * Same service call as requestShare.
     */
    public LiveData<ResponseWrapper<ShareResult>> getShareInfo(String token, ShareRequest parms) {
        return getService().getShareInfo(token, parms);
    }

    /**
     * Sends a NimAccountInfo and replies with a ChatUserInfo.
     */
    public LiveData<ResponseWrapper<ChatUserInfo>> getChatVo(String token, NimAccountInfo parms) {
        return getService().getChatVo(token, parms);
    }

    /**
     * Sends a MessageListParm and replies with a list of MessageRecord; the summary comes
     * separately from getSystemMessageSummary.
     */
    public LiveData<ResponseWrapper<List<MessageRecord>>> getSystemMessages(String token, MessageListParm parms) {
        return getService().getSystemMessages(token, parms);
    }

    /**
     * Calls withdrawMoney with a ResultFlag, while withdrawMoney2 sends a BankIdHolder
     * instead.
     */
    public LiveData<ResponseWrapper<Object>> postRequest(String token, ResultFlag parms) {
        return getService().withdrawMoney(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> confirmAlbumApply(String token, ApplyResult parms) {
        return getService().confirmAlbumApply(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> submitFiredApplyImage(String token, ApplyIdInfo parms) {
        return getService().submitFiredApplyImage(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> appealAppraise(String token, AppealParam parms) {
        return getService().appealAppraise(token, parms);
    }

    /**
     * Same service call as modifyPassword.
     */
    public LiveData<ResponseWrapper<Object>> updatePassword(String token, PasswordParam parms) {
        return getService().updatePassword(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> submitFeedback(String token, ImageTextParm parms) {
        return getService().submitFeedback(token, parms);
    }

    /**
     * The list is sent to album/batchAdd as is.
     */
    public LiveData<ResponseWrapper<Object>> postAlbum(String token, List<MediaUploadInfo> photoInfoList) {
        return getService().batchAddAlbums(token, photoInfoList);
    }

    /**
     * The service method is getWithdrawalRecords. It sends the WalletTypeInfo and replies with a
     * list of WithdrawRecord entries.
     */
    public LiveData<ResponseWrapper<List<WithdrawRecord>>> fetchWithdrawRecords(String token, WalletTypeInfo wallet) {
        return getService().getWithdrawalRecords(token, wallet);
    }

    public LiveData<ResponseWrapper<Object>> withdrawGoldStep3(String token, BankIdHolder parms) {
        return getService().withdrawGoldStep3(token, parms);
    }

    /**
     * Sends an AlipayAccount (id, account and name), whereas perfectUserInfo sends a BindBankReq.
     */
    public LiveData<ResponseWrapper<Object>> perfectUserInfo2(String token, AlipayAccount parms) {
        return getService().perfectUserInfo2(token, parms);
    }

    /**
     * Binds or updates the bank card in parms (an id updates that card) through
     * user/perfecinfor.
     */
    public LiveData<ResponseWrapper<Object>> perfectUserInfo(String token, BindBankReq parms) {
        return getService().perfectUserInfo(token, parms);
    }

    // Match options, visitors, real-name review and VIP plan orders that carry their
    // pay source.
    public LiveData<ResponseWrapper<List<model.MatchItem>>> fetchMatches(String token) {
        // Token only, and the reply is a list of model.MatchItem.
        return getService().fetchMatches(token);
    }

    /**
     * The request types come from the viewmodel package and the reply types from model; both are
     * written in full because neither is imported.
     */
    public LiveData<ResponseWrapper<Object>> submitMatch(String token, viewmodel.MatchRequest parms) {
        return getService().submitMatch(token, parms);
    }

    /**
     * The reply is a single model.VisitorPage rather than a list.
     */
    public LiveData<ResponseWrapper<model.VisitorPage>> fetchVisitors(String token, viewmodel.VisitorRequest parms) {
        return getService().fetchVisitors(token, parms);
    }

    /**
     * Sends the request and replies untyped; getRealNameAuthInfo reads back a RealNameAuthInfo
     * with the token alone.
     */
    public LiveData<ResponseWrapper<Object>> submitRealNameAuth(String token, com.milavia.taohua.bean.RealNameAuthRequest parms) {
        return getService().submitRealNameAuth(token, parms);
    }

    public LiveData<ResponseWrapper<com.milavia.taohua.bean.RealNameAuthInfo>> getRealNameAuthInfo(String token) {
        return getService().getRealNameAuthInfo(token);
    }

    /**
     * These four overloads take a PayOrderRequest instead of a TradeDetail and reply with the same
     * types as their TradeDetail forms. Passing a bare null as parms would match both and would
     * not compile.
     */
    public LiveData<ResponseWrapper<SignContractParm>> prepareAliPay(String token, com.milavia.taohua.bean.PayOrderRequest parms) {
        return getService().prepareAliPay(token, parms);
    }

    public LiveData<ResponseWrapper<WxPayParams>> prepareWxPay(String token, com.milavia.taohua.bean.PayOrderRequest parms) {
        return getService().prepareWxPay(token, parms);
    }

    public LiveData<ResponseWrapper<RecordInfo>> prepareAliYzfPayment(String token, com.milavia.taohua.bean.PayOrderRequest parms) {
        return getService().prepareAliYzfPayment(token, parms);
    }

    public LiveData<ResponseWrapper<RecordInfo>> prepareWxYzfPayment(String token, com.milavia.taohua.bean.PayOrderRequest parms) {
        return getService().prepareWxYzfPayment(token, parms);
    }

    // The Me tab's calls (profile, album, settings, likes, blacklist, share)

    public LiveData<ResponseWrapper<ShareResult>> requestShare(String token, ShareRequest parms) {
        // Same service call as getShareInfo.
        return getService().getShareInfo(token, parms);
    }

    /**
     * Same batchAddAlbums call as batchAddAlbums, postAlbum and uploadAlbumItems.
     */
    public LiveData<ResponseWrapper<Object>> uploadAlbumMedia(String token, List<MediaUploadInfo> parms) {
        return getService().batchAddAlbums(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> uploadAlbumItems(String token, List<MediaUploadInfo> parms) {
        return getService().batchAddAlbums(token, parms);
    }

    /**
     * Same searchAlbums call as getMyAlbum and fetchBeanList.
     */
    public LiveData<ResponseWrapper<List<AlbumBean>>> fetchMyAlbum(String token, MyAlbumParm parms) {
        return getService().searchAlbums(token, parms);
    }

    public LiveData<ResponseWrapper<List<AlbumBean>>> getMyAlbum(String token, MyAlbumParm parms) {
        return getService().searchAlbums(token, parms);
    }

    /**
     * Same service call as postNoResult.
     */
    public LiveData<ResponseWrapper<Object>> cleanFired(String token, ResultFlag parms) {
        return getService().cleanFiredAlbum(token, parms);
    }

    /**
     * Same updateBaseInfo call as updateBaseInfo.
     */
    public LiveData<ResponseWrapper<UserDetail>> updateProfile(String token, ProfileUpdateParm parms) {
        return getService().updateBaseInfo(token, parms);
    }

    public LiveData<ResponseWrapper<List<UserDetail2>>> getUserList(String token, UserSearchParam parms) {
        return getService().getUsers(token, parms);
    }

    /**
     * Same updateBlacklist call as updateBlacklist.
     */
    public LiveData<ResponseWrapper<Object>> setBlacklist(String token, UnblockParam parms) {
        return getService().updateBlacklist(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> modifyPassword(String token, PasswordParam parms) {
        return getService().updatePassword(token, parms);
    }

    /**
     * Same updateTelephone call as updateTelephone.
     */
    public LiveData<ResponseWrapper<Object>> modifyBindPhone(String token, TelephoneParam parms) {
        return getService().updateTelephone(token, parms);
    }

    public LiveData<ResponseWrapper<Object>> modifyPrivacySettings(String token, AuthSettingParam parms) {
        return getService().updateSettings(token, parms);
    }

    /**
     * Album privacy is one of the auth/setting switches: the same body, with albumStatus and
     * albumGoldPrice set.
     */
    public LiveData<ResponseWrapper<Object>> modifyAlbumPrivacy(String token, AuthSettingParam parms) {
        return getService().updateSettings(token, parms);
    }
}
