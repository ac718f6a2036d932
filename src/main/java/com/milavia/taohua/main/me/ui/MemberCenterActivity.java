/*
 * Runs the membership purchase screen: it loads price plans and the user's profile on creation,
 * shows the plans in a horizontal list, and the buy button opens a payment-method dialog whose
 * choice sends one of four order-preparation requests. Each order request stores the server's
 * recordNo in a shared field, then hands the payment data to PayHelper or opens an alipays: URI.
 * The outcome comes back through onPayResult or, for the two externally launched paths, through
 * the alipayLaunched and urlPayLaunched flags checked in onResume. Both routes lead to
 * sendSubmitPayDataRequest, which confirms the order by recordNo and then refreshes the user
 * details. Every request checks things in the same order (network, then login token, then loading
 * dialog) and treats the same result codes as a lost login.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.google.android.material.appbar.AppBarLayout;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import com.milavia.taohua.widget.CircleBorderImageView;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.PricingAdapter;
import app.net.bean.SignContractParm;
import app.net.bean.RecordInfo;
import app.net.bean.PricingVosInfo;
import app.net.bean.ResultFlag;
import app.net.bean.PricingInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.TradeDetail;
import app.net.bean.UserInfo;
import app.support.EventBus;
import app.support.pay.PayHelper;
import app.support.pay.WxPayParams;
import app.support.pay.callback.PayCallback;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.QuantityDialog;
import app.bank.bean.ApiRepository;
import app.login.net.LoginApi;
import app.auth.request.AutoLoginRequest;
import app.util.ThirdPartyAppUtil;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.List;

/**
 * Serves as click listener for the back and buy views, item listener for the plan adapter, and
 * PayCallback for PayHelper, so all three routes end in methods of this class.
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback {


    // 会员中心

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public CircleBorderImageView headImageView;
    public ImageView backImageView;
    public TextView nickNameTextView, memberTimeTextView, buyTextView;

    public LMRecyclerView purchaseRecyclerView;
    public PricingAdapter pricingAdapter;

    /**
     * Source of the LiveData-returning pricing and payment calls; it is obtained in initViews and
     * used by every request except the user-detail one.
     */
    public ApiRepository memberViewModel;

    public LoadingDialog loadingDialog;

    /**
     * Created in initViews, then released and set to null in onDestroy.
     */
    public PayHelper payHelper;

    /**
     * Plan that every order request is built from; set by showPricing to a highlighted plan or by
     * onItemClick, and null until one of these runs, in which case each order request and
     * showPayDialog stop with a toast.
     */
    public PricingVosInfo selectedPricing;

    /**
     * Overwritten by each successful order response that carries data, and read by
     * sendSubmitPayDataRequest, so a confirm refers to the most recently returned order number.
     */
    public String recordNo; // 订单号

    /**
     * Passed unchanged to QuantityDialog; stays null until a pricing response carries a non-empty
     * list.
     */
    public List<Integer> payTypes; // 价格对话框上的支付方式

    public boolean alipayLaunched = false; // 支付宝是否拉起成功，拉起成功的话回到本页面的时候，去请求查看是否支付成功
    public boolean urlPayLaunched = false; // 是否已通过支付链接拉起支付，回到本页面的时候，去请求查看是否支付成功

    // 使用微信支付
    public final void sendWxPayParmRequest() {
        LogUtils.debug(pageName, "sendWxPayParmRequest()......");
        // The checks run in a fixed order: no network and no selected plan each end with a toast,
        // and an empty token opens the logout dialog. The loading dialog is shown only after all
        // checks pass, so an early return never leaves it open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(selectedPricing == null) {
            ToastUtil.showToastRes(2131886272);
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

        // amountType is fixed at 1, and the plan's id and tradeType are copied from
        // selectedPricing; every order request in this class builds the same three fields.
        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;

        // Observing with this activity as owner delivers the response only while the activity is
        // started, and the observer is detached when the activity is destroyed.
        memberViewModel.prepareWxPay(token, tradeDetail).observe(this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> response) {
                // Dismissed before the switch, so every result code, errors included, closes the
                // dialog opened before the call.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        // A 200 without data does nothing: no order number is stored and no
                        // payment starts.
                        if (response.data != null) {
                            recordNo = response.data.recordNo;
                            // The whole WxPayParams goes to PayHelper with type 2. The result
                            // arrives through onPayResult.
                            payHelper.pay(2, response.data);
                        }
                        break;

                    // 4000302 and 4000353 both count as a lost login and open the logout dialog
                    // instead of showing the server message.
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    // 使用支付宝支付
    public final void sendAliPayParmRequest() {
        LogUtils.debug(pageName, "sendAliPayParmRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(selectedPricing == null) {
            ToastUtil.showToastRes(2131886272);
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

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;
        memberViewModel.prepareAliPay(token, tradeDetail).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        if (response.data != null) {
                            recordNo = response.data.recordNo;
                            // recordNo is stored even when signContent is empty, but PayHelper is
                            // called with type 1 only when there is a signed string to hand over.
                            if(!TextUtils.isEmpty(response.data.signContent)) {
                                payHelper.pay(1, response.data.signContent);
                            }
                        }
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    // 请求会员价格
    public final void sendPricingRequest() {
        LogUtils.debug(pageName, "sendPricingRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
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

        // ResultFlag is sent as newly created, with no fields set here.
        ResultFlag resultFlag = new ResultFlag();
        memberViewModel.getVipPricing(token, resultFlag).observe(this, new Observer<ResponseWrapper<PricingInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<PricingInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        // showPricing returns early on null data, so a 200 without a body leaves
                        // the list and selection unchanged.
                        showPricing(response.data);
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    // 向服务器提交订单号，确认支付结果
    public final void sendSubmitPayDataRequest() {
        LogUtils.debug(pageName, "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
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

        RecordNoParm submitRequest = new RecordNoParm();
        // Sends whatever recordNo holds at call time; only the order-preparation responses set it.
        submitRequest.recordNo = recordNo;
        memberViewModel.fetchPayResult(token, submitRequest).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        ToastUtil.showToastRes(2131886939);
                        // The cached user is marked VIP at once, and the Integer 15 is posted on
                        // EventBus only when a cached user exists.
                        if (UserManager.getInstance().getUserInfo() != null) {
                            UserManager.getInstance().getUserInfo().setVip(true);
                            EventBus.getInstance().post(Integer.valueOf(15));
                        }
                        // The server copy of the user then replaces the cached one and redraws the
                        // header through showUserInfo.
                        sendUserDetailRequest();
                        // Clearing the flags stops onResume from confirming the same order again.
                        if(alipayLaunched) {
                            alipayLaunched = false;
                        }
                        if(urlPayLaunched) {
                            urlPayLaunched = false;
                        }
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    // 这两个结果码不提示
                    case 4000712:
                    // Besides staying silent, these codes leave alipayLaunched and urlPayLaunched
                    // set, so the next onResume queries again.
                    case 4000711:
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    // 请求支付链接，交给支付工具拉起支付
    public final void sendPayUrlRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(selectedPricing == null) {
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

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;
        memberViewModel.prepareWxYzfPayment(token, tradeDetail).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        if (response.data != null) {
                            recordNo = response.data.recordNo;
                            if(!TextUtils.isEmpty(response.data.recordUrl)) {
                                // Type 3 hands the link to PayHelper, and urlPayLaunched is set
                                // right after so onResume confirms the order when the user comes
                                // back.
                                payHelper.pay(3, response.data.recordUrl);
                                urlPayLaunched = true;
                            }
                        }
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    public final void showPricing(PricingInfo pricing) {
        if (pricing == null) {
            return;
        }

        // A missing or empty plan list leaves the adapter and current selection untouched;
        // otherwise the adapter is cleared and refilled.
        if (pricing.pricingVos != null && pricing.pricingVos.size() > 0) {
            pricingAdapter.clear();
            pricingAdapter.setItems(pricing.pricingVos);
            pricingAdapter.notifyDataSetChanged();

            // The loop does not stop at the first match, so the last plan with highlight == 1
            // wins: with flags 0, 1, 1 the third plan is selected. With none flagged,
            // selectedPricing keeps its earlier value.
            for(PricingVosInfo temp : pricing.pricingVos) {
                if(temp.highlight == 1) {
                    selectedPricing = temp;
                }
            }
        }

        if (pricing.payTypes != null && pricing.payTypes.size() > 0) {
            payTypes = pricing.payTypes;
        }
    }

    // 请求用户详情
    public final void sendUserDetailRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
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

        // Reuses the auto-login check with type 2, sending the stored feature config and device
        // info, to fetch a fresh UserInfo.
        AutoLoginRequest autoLoginRequest = new AutoLoginRequest();
        autoLoginRequest.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        autoLoginRequest.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        autoLoginRequest.setType(2);

        // Built straight from NetworkClients rather than through memberViewModel, but observed the
        // same way, with this activity as owner.
        NetworkClients.getLiveDataRetrofit().create(LoginApi.class).checkUser(token, autoLoginRequest)
                .observe(this, new Observer<ResponseWrapper<UserInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<UserInfo> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (response.code) {
                            case 200:
                                // The header is drawn before the cache is replaced; showUserInfo
                                // ignores null data, and setUserInfo is given the same value.
                                showUserInfo(response.data);
                                UserManager.getInstance().setUserInfo(response.data);
                                break;

                            // Unlike the payment requests, only 4000302 opens the logout dialog
                            // here; 4000353 falls through to the default toast.
                            case 4000302:
                                showLogoutDialog();
                                break;

                            default:
                                ToastUtil.showToast(response.message);
                                break;
                        }
                    }
                });
    }

    // 请求支付宝二维码链接并拉起支付宝
    public final void sendAliQrPayRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if(selectedPricing == null) {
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

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;

        memberViewModel.prepareAliYzfPayment(token, tradeDetail).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (response.code) {
                    case 200:
                        if (response.data != null) {
                            // recordNo is stored before the launch so that onResume can confirm
                            // this order.
                            recordNo = response.data.recordNo;
                            if(!TextUtils.isEmpty(response.data.recordUrl)) {
                                // 调用支付宝
                                Uri rawUri = Uri.parse("alipays://platformapi/startapp?saId=10000007&" +
                                        "clientVersion=3.7.0.0718&qrcode=" + Uri.encode(response.data.recordUrl));
                                // recordUrl is encoded and appended as the last query parameter of
                                // the alipays URI.
                                launchAlipayUri(rawUri);
                            }
                        }
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 尝试使用alipays://拉起支付宝
     * 记录是否拉起成功，回到本页面时据此查询支付结果
     */
    public final void launchAlipayUri(Uri rawUri) {
        // The flag mirrors tryOpenUri: true when openUri returned without throwing, false when it
        // threw. The false branch also clears a flag left from an earlier launch.
        if (tryOpenUri(this, rawUri)) {
            alipayLaunched = true;
        } else {
            alipayLaunched = false;
        }
    }

    /**
     * Any exception from openUri, such as ActivityNotFoundException from startActivity when
     * nothing handles the URI, is printed and turned into false.
     */
    public static boolean tryOpenUri(Context context, Uri rawUri) {
        try {
            openUri(context, rawUri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 已安装支付宝时用 Uri 拉起，否则提示
    public static void openUri(Context context, Uri rawUri) {
        // The install check runs before startActivity; when it fails, the method only shows a
        // toast and returns normally.
        if (ThirdPartyAppUtil.isAlipayInstalled(context)) {
            // ACTION_VIEW lets the system route the alipays: URI to whichever app is registered
            // for that scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, rawUri);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(MainApplication.getInstance().getString(2131886900));
        }
    }

    /**
     * 支付回调结果
     */
    @Override
    public void onPayResult(PayResultRes data, String message, boolean success) {
        // Reached from PayHelper for the paths it drives. Success only triggers the server
        // confirm; failure shows PayHelper's message and leaves recordNo and the flags as they
        // are.
        if (success) {
            // 支付成功，向服务器提交支付结果
            // 提交成功后，才更新用户信息
            sendSubmitPayDataRequest();
        } else {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492925;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because it creates the adapter, memberViewModel, loadingDialog
        // and payHelper that the listener and both requests use.
        initViews();
        initAppBarListener();
        loadPricingData();
        sendUserDetailRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied here and undone in onPause, so the setting holds only while this screen is in
        // front.
        StatusBarUtil.applyTranslucentStatus(this, true);

        // 当从支付宝返回的时候，就主动查询一次支付结果
        if(alipayLaunched) {
            sendSubmitPayDataRequest();
        }
        // 当从链接支付返回的时候，也主动查询一次支付结果
        if(urlPayLaunched) {
            sendSubmitPayDataRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        StatusBarUtil.applyTranslucentStatus(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check and reset make the release run at most once.
        if(payHelper != null) {
            payHelper.release();
            payHelper = null;
        }
    }

    public static void openMemberCenter(Activity activity) {
        // A null activity is ignored; no extras are passed, since the screen loads everything
        // itself in onCreate.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MemberCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_and_renew_btn:
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // Only a cached user whose gender is 1 gets the payment dialog; a missing cached
                // user gets the same refusal toast.
                if(userInfo != null && userInfo.getGender() == 1) {
                    showPayDialog();
                } else {
                    ToastUtil.showToast("您暂时无法使用此功能");
                }
                break;

            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument is compared with the list's view id before the tapped plan becomes the
        // selection and the adapter marks that position.
        if((int)id == R.id.purchase_recyclerView) {
            selectedPricing = pricingAdapter.getItem(position);
            pricingAdapter.setSelected(position);
        }
    }

    // 滑动控制头部背景颜色透明度
    public final void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so ratio goes from 0 to 1; with a 200 px range, an offset of -100
                // gives 0.5.
                float ratio = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(scaleColorAlpha(Color.TRANSPARENT, ratio));
            }
        });
    }

    public int scaleColorAlpha(int color, float ratio) {
        // Only alpha is scaled, and the int cast truncates, so alpha 255 at ratio 0.5 gives 127;
        // red, green and blue are kept.
        int alpha = (int) (Color.alpha(color) * ratio);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.appbar_layout);
        toolbar = findViewById(R.id.toolbar);
        headImageView = findViewById(R.id.head_iv);
        backImageView = findViewById(R.id.back_iv);
        purchaseRecyclerView = findViewById(R.id.purchase_recyclerView);
        buyTextView = findViewById(R.id.buy_and_renew_btn);
        nickNameTextView = findViewById(R.id.nick_name_tv);
        memberTimeTextView = findViewById(R.id.member_time_tv);
        backImageView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);

        // 购买会员列表
        purchaseRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pricingAdapter = new PricingAdapter(this, this);
        pricingAdapter.setLoadMoreEnabled(false);
        pricingAdapter.setShowFooter(false);
        pricingAdapter.setBackgroundColorRes(2131099839);
        purchaseRecyclerView.setAdapter(pricingAdapter);

        // ViewModelProvider(this) scopes the repository to this activity, so the same instance
        // survives configuration changes.
        memberViewModel = new ViewModelProvider(this).get(ApiRepository.class);

        loadingDialog = new LoadingDialog(this);

        // Passing this activity as the callback is what routes PayHelper's outcomes to
        // onPayResult.
        payHelper = new PayHelper(this, this);
    }

    public final void loadPricingData() {
        sendPricingRequest();
    }

    /**
     * 显示用户基本信息
     */
    public final void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            int resourceId;
            // Gender 1 and any other value pick different drawables; the chosen one goes to
            // loadImage with the thumbnail URL, or is loaded directly when there is no thumbnail.
            if(userInfo.getGender() == 1) {
               resourceId = 2131624011;
            } else {
                resourceId = 2131623988;
            }

            if (!TextUtils.isEmpty(userInfo.getThumHeadImg())) {
                ImageLoader.getInstance().loadImage(this, headImageView, userInfo.getThumHeadImg(), resourceId, 2131624090);
            } else {
                ImageLoader.getInstance().loadResource(this, headImageView, resourceId);
            }
            nickNameTextView.setText(userInfo.getNickName());
            // Button and expiry text follow isVip, which sendSubmitPayDataRequest sets on the
            // cached user before the refreshed copy arrives.
            if(userInfo.isVip()) {
                buyTextView.setText("立即续费");
                // vipTime is parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy/MM/dd, followed by a
                // resource string.
                String timeStr = DateUtils.convert(userInfo.getVipTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                memberTimeTextView.setText(timeStr + ResourceUtil.getStringRes(2131886793));
            } else {
                buyTextView.setText("立即订购");
                memberTimeTextView.setText("未开通会员");
            }
        }
    }

    // 弹出支付方式选择对话框
    public final void showPayDialog() {
        if (selectedPricing == null) {
            ToastUtil.showToastRes(2131886272);
            return;
        }
        QuantityDialog quantityDialog = new QuantityDialog(this);
        // The dialog gets the selected plan's price and the pay types from the last pricing
        // response that had any.
        quantityDialog.setData(selectedPricing.price, payTypes);
        quantityDialog.setListener(new QuantityDialog.QuantityCallback() {
            @Override
            public void onSelected(int quantity) {
                // The returned code picks the route: 1 is the signed-string order via PayHelper, 2
                // the parameter-object order via PayHelper, 10 the QR link opened through the
                // alipays: URI, and 20 the payment link via PayHelper. Any other value does
                // nothing.
                if (quantity == 1) {
                    sendAliPayParmRequest();
                } else if(quantity == 2) {
                    sendWxPayParmRequest();
                } else if(quantity == 10) {
                    sendAliQrPayRequest();
                } else if(quantity == 20) {
                    sendPayUrlRequest();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        quantityDialog.show();
    }
}
