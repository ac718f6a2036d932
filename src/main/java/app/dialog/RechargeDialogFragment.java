/*
 * Shows a bottom-anchored dialog that lists gifts in paged grids, sends one selected gift to the
 * receiver whose id comes in the arguments, and offers a recharge flow. onStart loads the gift
 * list and gold balance, and a successful load builds one GridView per page of eight gifts plus a
 * row of page dots. The recharge button fetches pricing, then a pricing dialog and a quantity
 * dialog pick the package and pay type, and one of four request methods creates an order, stores
 * its recordNo and hands the payment to PayHelper or the Alipay app. submitPayData confirms
 * recordNo with the server, either from onPayResult or from onResume after the user returns from a
 * URL payment.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;

import app.ui.dialog.LoadingDialog;

import app.net.bean.RecordNoParm;
import app.net.bean.RecordInfo;
import app.net.bean.ResultFlag;
import app.net.bean.SignContractParm;
import app.net.bean.TradeDetail;
import app.net.bean.UserInfo;
import app.net.bean.PricingVosInfo;
import app.net.bean.PayTypesResponse;
import app.net.bean.GiftSendRequest;
import app.net.ResponseWrapper;
import app.bank.bean.ApiRepository;
import app.user.bean.GiftItem;
import app.user.bean.BalanceRsp;
import app.user.bean.GiftSummaryRsp;
import app.userlist.UserRepository;
import app.gallery.album.grid.GiftGridAdapter;
import app.gallery.album.grid.PagerViewsAdapter;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.RechargeDialog;
import app.ui.dialog.QuantityDialog;
import app.ui.dialog.RechargeDialog2;
import app.support.EventBus;
import app.support.pay.PayHelper;
import app.support.pay.callback.PayCallback;
import app.support.pay.WxPayParams;
import app.config.UserManager;
import app.util.NetworkUtils;
import app.util.ThirdPartyAppUtil;
import app.util.ToastUtil;
import app.util.JsonUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for its two buttons and as the PayCallback given to each PayHelper it
 * creates, so results of payments started through PayHelper arrive in onPayResult.
 */
public class RechargeDialogFragment extends BaseDialogFragment implements View.OnClickListener, PayCallback {
    private LoadingDialog loadingDialog;
    private PayHelper payHelper;
    /**
     * Read from the "mUserID" argument in onActivityCreated and sent as receiveId in every gift
     * request.
     */
    private long receiverId;// 接收礼物用户ID
    /**
     * giftId and the gift fields below it are overwritten by each grid tap; giftId goes into the
     * send request, the others only go to GiftSentListener after a successful send.
     */
    private int giftId;
    private ApiRepository viewModel;
    /**
     * Optional; while null a successful send only updates the balance and dismisses.
     */
    private GiftSentListener callback;//赠送礼物成功后回调

    public void setCallback(GiftSentListener callback) {
        this.callback = callback;
    }

    /**
     * Called at most once per successful send, after dismiss, with the values of the last tapped
     * gift.
     */
    public interface GiftSentListener {
        void onGiftSent(int expendNum, String name, String imgUrl, int giftNum);
    }

    private int expendNum;
    private String giftName;
    private String giftImgUrl;
    private int giftNum;
    /**
     * Set by whichever of the four order requests last answered 200 with data; submitPayData sends
     * whatever value it holds at that moment.
     */
    private String recordNo;

    private TextView goldText;
    private TextView rechargeButton;
    private TextView sendButton;
    private ViewPager pager;
    private LinearLayout indicator;
    private List<View> pageViews;
    private LayoutInflater inflater;
    /**
     * Starts empty, so sendGift finds no selection before the list arrives; a 200 gift-list
     * response replaces it with the server's list.
     */
    private List<GiftItem> giftList = new ArrayList<>();
    /**
     * Gifts per grid page; pageCount is ceil(size / 8), so 17 gifts give 3 pages.
     */
    private int pageSize = 8;
    private int pageCount;//总页数
    /**
     * Index of the focused page dot; setupPageIndicator resets it to 0 whenever pages are rebuilt.
     */
    private int currentPage = 0;
    /**
     * One adapter per page, resized in buildGiftPages to the page count. onPageSelected refreshes
     * them only when there are at most three pages.
     */
    private GiftGridAdapter[] adapters = new GiftGridAdapter[3];//每页一个适配器
    /**
     * Set to true only after a URL is passed to payHelper with type 3, checked in onResume, and
     * cleared only when submitPayData gets a 200.
     */
    private boolean pendingPayRedirect = false;// 是否已把支付地址交给支付工具处理
    /**
     * Written only by openPayUri, checked in onResume, and cleared only when submitPayData gets a
     * 200.
     */
    private boolean aliPayLaunched = false;// 是否已跳转到支付宝支付界面
    /**
     * Package chosen in RechargeDialog2; every order request refuses to run while it is null.
     */
    private PricingVosInfo selectedPricing;

    /**
     * Stores the user id under "mUserID", the key onActivityCreated reads back, so build the
     * fragment through this factory to have getArguments set.
     */
    public static RechargeDialogFragment newInstance(long userId) {
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        Bundle args = new Bundle();
        args.putLong("mUserID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.calls_recharge_gift_layout;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        pager = view.findViewById(R.id.vp_gift);
        indicator = view.findViewById(R.id.ll_gift_indicator);
        goldText = view.findViewById(R.id.tv_gold);
        rechargeButton = view.findViewById(R.id.bt_recharge);
        sendButton = view.findViewById(R.id.bt_send_gift);
        rechargeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_gift:
                sendGift();
                break;
            case R.id.bt_recharge:
                showPayMethods();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiverId = getArguments().getLong("mUserID");
        loadingDialog = new LoadingDialog(getContext());
        payHelper = new PayHelper(getActivity(), this);
        viewModel = new ViewModelProvider(getActivity()).get(ApiRepository.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.fullTransparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        loadGifts();//加载礼物列表
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers bound to getViewLifecycleOwner are removed with the view. Observers bound to
        // the fragment itself outlive this point. A loading dialog still showing is dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    //加载礼物列表和我的金币数
    private void loadGifts() {
        // The dialog is dismissed first thing in onChanged, so any answer, success or error, hides
        // it.
        loadingDialog.show();
        UserRepository viewModel = new UserRepository();
        // Observed with the view lifecycle owner, so the answer is dropped once the view is
        // destroyed.
        viewModel.getGiftList().observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<GiftSummaryRsp>>() {
            @Override
            public void onChanged(final ResponseWrapper<GiftSummaryRsp> result) {
                loadingDialog.dismiss();
                // On 200 the list and balance are replaced and pages rebuilt; any other code shows
                // the server message, except the two codes that show nothing.
                if (result.code == 200) {
                    giftList = result.data.list;
                    // Math.round rounds half up, so a balance of 12.5 shows as 13 and 12.4 as 12.
                    goldText.setText(String.valueOf(Math.round(result.data.availableGold)));
                    buildGiftPages(giftList);
                } else if (result.code != 4000302 && result.code != 4000353) {
                    ToastUtil.showToast(result.message);
                }
            }
        });
    }

    /**
     * Builds one GridView per page; each GiftGridAdapter gets the whole list plus its page index
     * i, and adapters is replaced by an array sized to the page count.
     */
    private void buildGiftPages(List<GiftItem> giftList) {
        // payHelper and viewModel are first created in onActivityCreated and again here, after a
        // 200 gift-list response. The Ali URL, H5 and submit paths use viewModel, and every pay
        // path uses payHelper.
        payHelper = new PayHelper(getActivity(), this);
        viewModel = new ViewModelProvider(getActivity()).get(ApiRepository.class);

        //页面集合
        inflater = LayoutInflater.from(getActivity());
        // Multiplying by 1.0 makes the division floating point so ceil can round up: 8 gifts give
        // 1 page, 9 give 2, and an empty list gives 0 pages and no grids.
        pageCount = (int) Math.ceil(giftList.size() * 1.0 / pageSize);
        adapters = new GiftGridAdapter[pageCount];
        pageViews = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            // Inflated against pager for its layout params but not attached; PagerViewsAdapter is
            // given the views to show.
            GridView gridView = (GridView) inflater.inflate(R.layout.calls_gift_gridview_layout, pager, false);
            final GiftGridAdapter adapter = new GiftGridAdapter(getActivity(), giftList, i);
            gridView.setAdapter(adapter);
            adapters[i] = adapter;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Walks the whole list, not only this page, comparing each list index with the
                    // id passed to the listener: the matching item toggles and every other item is
                    // cleared, so at most one gift is selected across all pages.
                    for (int i = 0; i < giftList.size(); i++) {
                        GiftItem item = giftList.get(i);
                        if (i == id) {
                            if (item.isSelected) {
                                item.setSelected(false);
                            } else {
                                item.setSelected(true);
                            }
                            // These fields are written whether the tap selects or deselects, so
                            // sendGift and the callback use the last tapped gift. sendGift
                            // sends nothing while no gift is selected.
                            giftId = item.id;
                            giftImgUrl = item.imgUrl;
                            giftName = item.giftName;
                            expendNum = item.expendNum;
                            giftNum = item.num;
                        } else {
                            item.setSelected(false);
                        }
                    }

                    // Only this page's adapter redraws here; items cleared on other pages show
                    // their new state when those adapters are next refreshed, as onPageSelected
                    // does.
                    adapter.notifyDataSetChanged();//更新选中状态，刷新页面
                }
            });
            pageViews.add(gridView);
        }
        PagerViewsAdapter pagerAdapter = new PagerViewsAdapter(pageViews, getContext());
        pager.setAdapter(pagerAdapter);
        setupPageIndicator();
    }

    //根据礼物总页数生成导航点
    private void setupPageIndicator() {
        indicator.removeAllViews();
        currentPage = 0;
        if (pageCount <= 1) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            // Inflated with a null parent, so the dot layout's root layout params are ignored and
            // the LinearLayout applies its defaults.
            indicator.addView(inflater.inflate(R.layout.item_indicators, null));
        }
        // The pager starts on page 0, so the first dot is drawn focused before any swipe.
        indicator.getChildAt(0).findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.bg_indicator_focused);
        // setOnPageChangeListener keeps a single listener, so rebuilding pages replaces the
        // earlier one instead of adding another.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (pageCount == 1) {
                    adapters[0].notifyDataSetChanged();
                }
                if (pageCount == 2) {
                    adapters[0].notifyDataSetChanged();
                    adapters[1].notifyDataSetChanged();
                }
                if (pageCount == 3) {
                    adapters[0].notifyDataSetChanged();
                    adapters[1].notifyDataSetChanged();
                    adapters[2].notifyDataSetChanged();//刷新所有选中的礼物
                }
                // Unfocuses the previous dot before focusing the new one; swiping from page 0 to 1
                // plains dot 0, focuses dot 1 and stores 1.
                indicator.getChildAt(currentPage).findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.bg_indicator);
                indicator.getChildAt(i).findViewById(R.id.v_indicator).setBackgroundResource(R.drawable.bg_indicator_focused);
                currentPage = i;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    //送礼物
    private void sendGift() {
        // Scans the whole list because a selection can sit on any page.
        boolean hasSelection = false;
        for (GiftItem item : giftList) {
            if (item.isSelected) {
                hasSelection = true;
                break;
            }
        }
        if (!hasSelection) {
            ToastUtil.showToast("请选择礼物！");
            return;
        }
        // The loading dialog is shown before the network check, so the offline branch must dismiss
        // it before returning.
        loadingDialog.show();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.dismiss();
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        UserInfo currentUser = UserManager.getInstance().getUserInfo();

        final GiftSendRequest request = new GiftSendRequest();
        // Sender id comes from the user cached in UserManager.
        request.fromId = currentUser.getId();
        // Always sends one gift; the item's num only goes to the listener.
        request.num = 1;
        request.giftId = giftId;
        request.receiveId = receiverId;

        UserRepository viewModel = new UserRepository();
        viewModel.sendGift(request).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<BalanceRsp>>() {
            @Override
            public void onChanged(final ResponseWrapper<BalanceRsp> responseWrapper) {
                loadingDialog.dismiss();
                // On 200 the new balance is shown, the dialog is dismissed, and only then is the
                // listener told; other codes toast the message except the two silent ones.
                if (responseWrapper.code == 200) {
                    ToastUtil.showToast("赠送礼物成功");
                    //更新我的金币
                    goldText.setText(String.valueOf(Math.round(responseWrapper.data.availableGold)));
                    dismiss();
                    if (callback != null) {
                        callback.onGiftSent(expendNum, giftName, giftImgUrl, giftNum);
                    }
                } else if (responseWrapper.code != 4000302 && responseWrapper.code != 4000353) {
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });
    }

    /**
     * Fetches pricing, opens RechargeDialog2 with the response, and chains a QuantityDialog for
     * the picked package; the order request only starts from the pay type chosen there.
     */
    private void showPayMethods() {
        loadingDialog.show();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.dismiss();
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        // Sent as a freshly constructed ResultFlag with no fields set here.
        ResultFlag request = new ResultFlag();
        UserRepository repository = new UserRepository();
        repository.getRechargePricing(request).observe(getViewLifecycleOwner(), new Observer<ResponseWrapper<PayTypesResponse>>() {
            @Override
            public void onChanged(final ResponseWrapper<PayTypesResponse> response) {
                loadingDialog.dismiss();
                if (response.code == 200) {
                    RechargeDialog2 rechargeDialog = new RechargeDialog2(getActivity());

                    // RechargeDialog2 receives the whole PayTypesResponse.
                    rechargeDialog.setUserInfo(response.data);

                    rechargeDialog.setListener(new RechargeDialog.OnPricingSelectedListener() {
                        @Override
                        public void onPricingSelected(PricingVosInfo pricingInfo) {
                            // Stored before the quantity dialog opens because every order request
                            // reads it from the field.
                            selectedPricing = pricingInfo;

                            QuantityDialog quantityDialog = new QuantityDialog(getActivity());
                            //设置金额和可选支付方式
                            quantityDialog.setData(selectedPricing.price, response.data.payTypes);
                            quantityDialog.setListener(new QuantityDialog.QuantityCallback() {
                                @Override
                                public void onCancel() {
                                    //取消
                                }

                                @Override
                                public void onSelected(int payType) {
                                    //选择支付方式后的回调
                                    if (payType == 1) {
                                        requestAliPayParams();//获取支付宝支付参数
                                    } else if (payType == 2) {
                                        requestWxPayParams();//获取微信支付参数
                                    } else if (payType == 10) {
                                        requestAliPayUrl();//获取支付地址并跳转支付宝App
                                    } else if (payType == 20) {
                                        requestH5PayUrl();//获取支付地址
                                    }
                                }
                            });
                            quantityDialog.show();
                        }
                    });
                    rechargeDialog.show();
                } else if (response.code != 4000302 && response.code != 4000353) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 下单获取微信支付参数
     */
    private void requestWxPayParams() {
        // Checks network, package and login token, returning silently when the token is empty,
        // then builds the same TradeDetail as the other three order requests: amountType 1 plus
        // the package's id and tradeType.
        LogUtils.debug("AbsDialogFragment", "sendWxPayParmRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        if (null == selectedPricing) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;

        UserRepository repository = new UserRepository();
        // Observed with the fragment rather than its view, so the answer is still delivered while
        // the fragment's lifecycle is started.
        repository.requestWxPay(tradeDetail).observe(this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> response) {
                LogUtils.debug("AbsDialogFragment", "sendWxPayParmRequest()......" + JsonUtil.toJson(response.data));
                if (response.code == 200) {
                    if (null != response.data) {
                        recordNo = response.data.recordNo;
                        // payHelper reports the outcome through onPayResult, which confirms with
                        // submitPayData on success.
                        payHelper.pay(2, response.data);
                    }
                } else if (response.code != 4000302 && response.code != 4000353) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 请求App调用支付宝支付的参数
     */
    private void requestAliPayParams() {
        // Same checks and TradeDetail as the WeChat request except the token is not required here;
        // a 200 answer yields sign content for payHelper type 1.
        LogUtils.debug("AbsDialogFragment", "sendAliPayParmRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        if (null == selectedPricing) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        UserManager.getInstance().getLoginToken();

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id;
        tradeDetail.tradeType = selectedPricing.tradeType;

        UserRepository repository = new UserRepository();
        repository.requestAliPay(tradeDetail).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> response) {
                if (response.code == 200) {
                    if (null != response.data) {
                        recordNo = response.data.recordNo;
                        // With empty sign content recordNo is stored but no payment starts.
                        if (!TextUtils.isEmpty(response.data.signContent)) {
                            payHelper.pay(1, response.data.signContent);
                        }
                    }
                } else if (response.code != 4000302 && response.code != 4000353) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * 获取支付地址并交给支付工具处理
     */
    private void requestH5PayUrl() {
        // Orders through the shared ApiRepository with the login token; a non-empty recordUrl goes
        // to payHelper as type 3 and arms pendingPayRedirect so onResume confirms after the user
        // comes back.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        if (null == selectedPricing) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }
        String token = UserManager.getInstance().getLoginToken();

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id; //套餐ID
        tradeDetail.tradeType = selectedPricing.tradeType;//交易类型

        viewModel.prepareWxYzfPayment(
                token,
                tradeDetail
        ).observe(RechargeDialogFragment.this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<RecordInfo> response) {
                if (response.code == 200) {
                    if (null != response.data) {
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.recordUrl)) {
                            payHelper.pay(3, response.data.recordUrl);
                            pendingPayRedirect = true;
                        }
                    }
                } else if (response.code != 4000302 && response.code != 4000353) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //已跳转到支付宝App，返回时提交支付结果
        if (aliPayLaunched) {
            submitPayData();//发送到服务器，开通用户权益
        }

        //已把支付地址交给支付工具处理，返回时提交支付结果
        if (pendingPayRedirect) {
            submitPayData();//发送到服务器，开通用户权益
        }
    }

    /**
     * 提交支付结果到服务器
     */
    private void submitPayData() {
        LogUtils.debug("AbsDialogFragment", "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RecordNoParm request = new RecordNoParm();
        request.recordNo = recordNo;

        viewModel.fetchPayResult(
                token,
                request
        ).observe(RechargeDialogFragment.this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<PayResultRes> response) {
                if (response.code == 200) {
                    ToastUtil.showToastRes(R.string.pay_successfully);
                    // VIP marking and the event post are skipped when no user is cached, but the
                    // flags are still cleared and the activity still finishes.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        UserManager.getInstance().getUserInfo().setVip(true);
                        EventBus.getInstance().post(Integer.valueOf(15));
                    }
                    if (aliPayLaunched) {
                        aliPayLaunched = false;
                    }
                    if (pendingPayRedirect) {
                        pendingPayRedirect = false;
                    }
                    // Finishing the host activity takes this dialog down with it.
                    getActivity().finish();
                } else if (response.code != 4000302 && response.code != 4000353
                        && response.code != 4000712 && response.code != 4000711) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    @Override
    public void onPayResult(PayResultRes payResult, String payFrom, boolean payStatus) {
        if (payStatus) {
            submitPayData();//发送到服务器，开通用户权益
        } else {
            ToastUtil.showToast(payFrom);
        }
    }

    /**
     * 获取支付地址并跳转支付宝App支付
     */
    private void requestAliPayUrl() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error_txt);
            return;
        }
        if (null == selectedPricing) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }
        String token = UserManager.getInstance().getLoginToken();

        TradeDetail tradeDetail = new TradeDetail();
        tradeDetail.amountType = 1;
        tradeDetail.pricingId = selectedPricing.id; //套餐ID
        tradeDetail.tradeType = selectedPricing.tradeType;//交易类型

        viewModel.prepareAliYzfPayment(
                token,
                tradeDetail
        ).observe(RechargeDialogFragment.this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(@Nullable ResponseWrapper<RecordInfo> response) {
                if (response.code == 200) {
                    if (null != response.data) {
                        recordNo = response.data.recordNo;
                        // An empty URL stops here after recordNo is already stored, so nothing is
                        // launched and no flag is set.
                        if (TextUtils.isEmpty(response.data.recordUrl)) {
                            return;
                        }
                        // recordUrl is URL encoded before it is appended.
                        Uri uri = Uri.parse(
                                "alipays://platformapi/startapp?saId=10000007&" +
                                        "clientVersion=3.7.0.0718&qrcode=" + Uri.encode(response.data.recordUrl));
                        openPayUri(uri);
                    }
                } else if (response.code != 4000302 && response.code != 4000353) {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * aliPayLaunched follows tryOpenUri's result, so onResume only confirms when the open returned
     * without an exception.
     */
    private void openPayUri(Uri uri) {
        if (tryOpenUri(getActivity(), uri)) {
            aliPayLaunched = true;//成功跳转支付宝支付界面
        } else {
            aliPayLaunched = false;//失败跳转支付宝支付界面
        }
    }

    // try to perform action for uri and return true if succeeded, e.g. alipay.
    public static boolean tryOpenUri(Context context, Uri uri) {
        try {
            openUriOrToast(context, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts an ACTION_VIEW intent only when ThirdPartyAppUtil reports Alipay installed; otherwise
     * it shows the error_no_uc string, read through the application context, and returns normally.
     */
    public static void openUriOrToast(Context context, Uri uri) {
        if (ThirdPartyAppUtil.isAlipayInstalled(context)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            ToastUtil.showToast(MainApplication.getContext().getString(R.string.error_no_uc));
        }
    }
}
