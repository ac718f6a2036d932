/*
 * Shows a VIP purchase screen: it loads the signed-in user's profile and the list of priced plans,
 * lets the user pick a plan, and starts one of four payment routes chosen in a payment dialog.
 * Each network call checks connectivity and the stored login token, shows the shared loading
 * dialog, and handles the LiveData reply, sending known auth error codes to the logout dialog.
 * Prepare calls store the server's record number in recordNo, then hand data to PayHelper or
 * launch an external Alipay link, and the outcome is then checked with an order query that reuses
 * recordNo. That query runs from the PayCallback success path or from onResume while
 * alipayLaunched or payResultPending is set, and a 200 reply marks the cached user as VIP, posts
 * an event and reloads the profile.
 */
package com.milavia.taohua.video;

import app.login.net.LoginApi;
import app.net.NetworkClients;
import app.net.ResponseWrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.taohua.R;
import com.milavia.taohua.MainApplication;
import app.net.bean.RecordNoParm;
import com.milavia.taohua.bean.PayOrderRequest;
import com.milavia.taohua.bean.PayResultRes;
import app.net.bean.RecordInfo;
import app.net.bean.PricingInfo;
import app.net.bean.ResultFlag;
import app.net.bean.SignContractParm;
import app.net.bean.PricingVosInfo;
import app.net.bean.UserInfo;
import app.auth.request.AutoLoginRequest;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.LMRecyclerView;

import app.util.ThirdPartyAppUtil;
import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.List;

import app.ui.activity.BaseActivity;

import app.ui.dialog.LoadingDialog;
import app.ui.dialog.QuantityDialog;

import app.config.UserManager;

import app.adapter.PricingAdapter;

import app.support.EventBus;

import app.support.pay.PayHelper;

import app.support.pay.callback.PayCallback;

import app.support.pay.WxPayParams;

import app.bank.bean.ApiRepository;

/**
 * 购买vip页面
 */
public class WomenVipActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PayCallback {

    // 返回
    public ImageView backImage;
    // 充值套餐列表
    public LMRecyclerView pricingList;
    // 充值套餐类型
    public final int amountType = 1;
    /**
     * Holds the plan items shown in the row; showPricingInfo replaces its items and onItemClick
     * reads from it by position.
     */
    public PricingAdapter pricingAdapter;
    // 用户的头像
    public CircleBorderImageView avatarImage;
    // 立即订购/续费按钮
    public TextView payButton;
    public TextView nicknameText;
    /**
     * Shows either the converted VIP end time followed by a resource suffix or a not-subscribed
     * label, both set by showUserInfo.
     */
    public TextView vipTimeText;
    // 选中的充值套餐
    public PricingVosInfo selectedPricing;
    public Toolbar toolbar;
    /**
     * Supplies the LiveData calls for pricing, the four prepare endpoints and the result query;
     * obtained through ViewModelProvider in initViews, so it is scoped to this activity.
     */
    public ApiRepository viewModel;
    /**
     * Shared by all requests: each one shows it just before its call and its observer dismisses it
     * first, whatever the reply code.
     */
    public LoadingDialog loadingDialog;
    // 可用的支付方式
    public List<Integer> payTypes;
    //记录编号
    public String recordNo;
    //支付管理对象
    public PayHelper payHelper;
    //支付来源，默认1
    public int paySource = 1;
    //支付宝支付结果查询状态用到的字段
    public boolean alipayLaunched = false;
    /**
     * Set only after a record URL is handed to PayHelper with type 3; like alipayLaunched it makes
     * onResume run the order query, and it is cleared only by a 200 query reply.
     */
    public boolean payResultPending = false;

    @Override
    public int getLayoutId() {
        // The layout this raw id names must contain every view id looked up in initViews.
        return 2131493393;
    }

    /**
     * Binds views, wires click listeners and builds the collaborators; it must run before initData
     * and any request, since they use viewModel, loadingDialog, pricingAdapter and payHelper.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        avatarImage = findViewById(R.id.portrait_image);
        backImage = findViewById(R.id.back_image);
        pricingList = findViewById(R.id.pricingList);
        payButton = findViewById(R.id.payButton);
        nicknameText = findViewById(R.id.nicknameText);
        vipTimeText = findViewById(R.id.vip_time);
        backImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Plans are laid out in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pricingList.setLayoutManager(layoutManager);
        pricingAdapter = new PricingAdapter(this, this);
        pricingAdapter.setLoadMoreEnabled(false);
        pricingAdapter.setShowFooter(false);
        pricingAdapter.setBackgroundColorRes(2131099843);
        pricingList.setAdapter(pricingAdapter);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadingDialog = new LoadingDialog(this);
        payHelper = new PayHelper(this, this);
    }

    public final void initData() {
        sendPricingRequest();
        // Defaults to 1 when the launching intent has no such extra; it is only read later when an
        // order request is built, so reading it after the pricing request is sent does not matter.
        paySource = getIntent().getIntExtra("paySource", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.payButton:
                showPayDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views first, then the pricing request and paySource, then the profile request; both
        // requests share one loading dialog, so whichever reply arrives first dismisses it.
        initViews();
        initData();
        sendUserDetailRequest();
    }

    public final void showUserInfo(UserInfo userInfo) {
        // A null user leaves the header unchanged; gender 1 picks one placeholder drawable and any
        // other value the other, used while the thumbnail loads or alone when there is no
        // thumbnail URL.
        if (userInfo != null) {
            //头像显示
            int placeHolderResId;
            if (userInfo.getGender() == 1) {
                placeHolderResId = 2131231174;
            } else {
                placeHolderResId = 2131231159;
            }
            if (!TextUtils.isEmpty(userInfo.getThumHeadImg())) {
                ImageLoader.getInstance().loadImage(this, avatarImage, userInfo.getThumHeadImg(), placeHolderResId, 2131624124);
            } else {
                ImageLoader.getInstance().loadResource(this, avatarImage, placeHolderResId);
            }
            nicknameText.setText(userInfo.getNickName());
            // VIP users get the renew label and their end time, whose string is converted from the
            // server's second-precision pattern to a slash-separated date before the suffix is
            // appended.
            if (userInfo.isVip()) {
                payButton.setText("立即续费");
                String endTime = DateUtils.convert(userInfo.getVipTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                vipTimeText.setText(endTime + ResourceUtil.getStringRes(2131886787));
            } else {
                payButton.setText("立即订购");
                vipTimeText.setText("未开通会员");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.applyTranslucentStatus(this, true);
        // Each flag set by a launched payment sends its own result query when the user comes back;
        // both stay set until a query returns 200, so every return to the page repeats the query
        // until then.
        if (alipayLaunched) {
            sendOrderQueryRequest();
        }
        if (payResultPending){
            sendOrderQueryRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payHelper!=null){
            payHelper.release();
            payHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the status bar change made in onResume, so the two stay paired.
        StatusBarUtil.applyTranslucentStatus(this, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reacts when the id argument equals the plan list's view id; the tapped item becomes
        // selectedPricing and the adapter marks that position.
        if ((int) id == R.id.pricingList) {//选择充值套餐
            selectedPricing = pricingAdapter.getItem(position);
            pricingAdapter.setSelected(position);
        }
    }

    public final void sendPricingRequest() {
        LogUtils.debug(pageName, "sendPricingRequest()......");

        // Every request method uses the same guards: no network shows a toast and stops, an empty
        // token opens the logout dialog and stops, so the loading dialog is shown only when a call
        // is really made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag request = new ResultFlag();

        viewModel.getVipPricing(token, request).observe(this, new Observer<ResponseWrapper<PricingInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<PricingInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A 200 reply fills the plans; codes 4000302 and 4000353 open the logout dialog
                // and any other code shows the server message.
                if (response.code == 200) {
                    showPricingInfo(response.data);
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 用户详情请求
     */
    public final void sendUserDetailRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }
        LogUtils.debug(pageName, "sendUserDetailRequest()......");

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AutoLoginRequest request = new AutoLoginRequest();
        // Request type 2 plus the cached feature config and device info are sent to the user check
        // endpoint.
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);

        NetworkClients.getLiveDataRetrofit().create(LoginApi.class).checkUser(token, request).observe(this, new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On 200 the header is refreshed and the cached UserInfo replaced; only 4000302
                // leads to logout here, so 4000353 falls through to the message toast.
                if (response.code == 200) {
                    showUserInfo(response.data);
                    //更新缓存中的服务器返回的用户信息数据
                    UserManager.getInstance().setUserInfo(response.data);
                } else if (response.code == 4000302) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }


    public final void showPricingInfo(PricingInfo data) {
        // A null body changes nothing, and an empty plan list keeps the current items and
        // selection.
        if (data == null) {
            return;
        }
        if (data.pricingVos != null && data.pricingVos.size() > 0) {
            pricingAdapter.clear();
            pricingAdapter.setItems(data.pricingVos);
            pricingAdapter.notifyDataSetChanged();
            //默认选中highlight值为1的套餐
            for (PricingVosInfo pricing : data.pricingVos) {
                if (pricing.highlight == 1) {
                    selectedPricing = pricing;
                }
            }
        }
        // Only a non-empty list replaces payTypes, so an empty one keeps the previous methods for
        // the dialog.
        if (data.payTypes != null && data.payTypes.size() > 0) {
            payTypes = data.payTypes;
        }
    }

    public final void showPayDialog() {
        // The dialog gets the selected plan's price and the allowed methods; a chosen code 1 or 2
        // hands server data to PayHelper, 10 opens an Alipay link, 20 hands a record URL to
        // PayHelper, and other codes or cancel do nothing.
        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }
        QuantityDialog payDialog = new QuantityDialog(this);
        payDialog.setData(selectedPricing.price, payTypes);
        payDialog.setListener(new QuantityDialog.QuantityCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int payType) {
                if (payType == 1) {
                    sendSignedStrRequest();
                } else if (payType == 2) {
                    sendPayOrderRequest();
                } else if (payType == 10) {
                    sendAlipaySchemeRequest();
                } else if (payType == 20) {
                    sendRecordUrlRequest();
                }
            }
        });
        payDialog.show();
    }

    @Override
    public void onPayResult(PayResultRes t, String msg, boolean paySuccess) {
        // Failure only shows the message; success is checked with the server by querying the order
        // in recordNo rather than acting on the callback alone.
        if (!paySuccess) {
            ToastUtil.showToast(msg);
            return;
        }
        sendOrderQueryRequest();
    }

    public final void sendSignedStrRequest() {
        LogUtils.debug(pageName, "sendAliPayParmRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToastRes(2131886273);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // All four prepare methods build the same order body: fixed amount type 1, the plan's id
        // and trade type, and the paySource from the intent.
        PayOrderRequest request = new PayOrderRequest();
        request.amountType = amountType;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;
        request.paySource = paySource;

        viewModel.prepareAliPay(token, request).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code == 200) {
                    if (response.data != null) {
                        // recordNo is saved before payment starts so the later result query names
                        // this order; an empty signContent stores recordNo but starts nothing.
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.signContent)) {
                            payHelper.pay(1, response.data.signContent);
                        }
                    }
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    public final void sendPayOrderRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToastRes(2131886273);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        PayOrderRequest request = new PayOrderRequest();
        request.amountType = amountType;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;
        request.paySource = paySource;

        viewModel.prepareWxPay(token, request).observe(this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        // The whole WxPayParams object goes to PayHelper with type 2, whereas the
                        // sign route passes only a string.
                        payHelper.pay(2, response.data);
                    }
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    public final void sendAlipaySchemeRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        PayOrderRequest request = new PayOrderRequest();
        request.amountType = amountType;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;
        request.paySource = paySource;

        // The reply's recordUrl is wrapped in an alipays scheme link and opened directly instead
        // of through PayHelper, so its outcome only reaches this page through the onResume query.
        viewModel.prepareAliYzfPayment(token, request).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (response.code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.recordUrl)) {
                            // recordUrl is encoded and then inserted at %s.
                            String launchLink = "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=%s";
                            // For a recordUrl of a b/c, Uri.encode gives a%20b%2Fc, which replaces
                            // %s at the end of the link.
                            Uri uri = Uri.parse(String.format(launchLink, Uri.encode(response.data.recordUrl)));
                            startAlipayUri(uri);
                        }
                    }
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * alipayLaunched takes the launch result, so a thrown exception leaves it false and onResume
     * will not query for this order.
     */
    public final void startAlipayUri(Uri uri) {
        //当发起支付宝调起逻辑后，调起支付宝APP，此时不确认支付宝支付进行的状态结果，因此走查询API
        alipayLaunched = launchUriSafely(this, uri);
    }

    public final void sendRecordUrlRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        PayOrderRequest request = new PayOrderRequest();
        request.amountType = amountType;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;
        request.paySource = paySource;

        // Same flow as the Alipay link route, but the record URL goes to PayHelper with type 3,
        // and payResultPending is set only after that call returns so onResume queries on return.
        viewModel.prepareWxYzfPayment(token, request).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (response.code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.recordUrl)) {
                            payHelper.pay(3, response.data.recordUrl);
                            payResultPending = true;
                        }
                    }
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Queries the result of the order in recordNo, the one from the latest successful prepare
     * reply with data.
     */
    public final void sendOrderQueryRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886874);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RecordNoParm request = new RecordNoParm();
        request.recordNo = recordNo;

        viewModel.fetchPayResult(token, request).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code == 200) {
                    // On 200 a success toast shows, the cached user, if any, is marked VIP and
                    // event 15 posted, then the profile is reloaded and both resume flags cleared
                    // so later resumes stop querying.
                    ToastUtil.showToastRes(2131886935);
                    //更新会员状态并通知
                    if (UserManager.getInstance().getUserInfo() != null) {
                        UserManager.getInstance().getUserInfo().setVip(true);
                        EventBus.getInstance().post(15);
                    }
                    //刷新用户信息
                    sendUserDetailRequest();
                    if (alipayLaunched) {
                        alipayLaunched = false;
                    }
                    if (payResultPending) {
                        payResultPending = false;
                    }
                } else if (response.code == 4000302
                        || response.code == 4000353) {
                    showLogoutDialog();
                } else if (response.code != 4000712
                        && response.code != 4000711) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 拉起URI对应的外部App，返回是否成功执行
     */
    public static boolean launchUriSafely(Context context, Uri uri) {
        // result is true whenever startViewIntent returns without throwing, which includes its
        // branch that only shows a toast; any exception, such as no activity handling the link, is
        // printed and gives false.
        boolean result = false;
        try {
            startViewIntent(context, uri);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void startViewIntent(Context context, Uri uri) {
        // The link is only fired when the Alipay check passes; otherwise a toast from a string
        // resource is shown and nothing is launched.
        boolean isInstallApp = ThirdPartyAppUtil.isAlipayInstalled(context);
        if (isInstallApp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(MainApplication.getInstance().getString(2131886896));
        }
    }
}
