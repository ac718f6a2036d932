/*
 * Shows the signed-in user's wallet for one of two wallet types and runs the recharge flow. The
 * radio group or the WALLET_TYPE extra picks the type, and requestAmount loads that wallet's
 * summary. bindAccount fills in the account and amounts and shows the first page of records, and
 * showInvoices appends further pages as the list scrolls. Recharge asks for pricing, opens
 * RechargeDialog and then QuantityDialog, and the chosen pay type starts one of four
 * payment-preparation requests. Each stores recordNo and hands off to PayHelper or an external
 * URI, and submitPayRecord later confirms the payment from onPayResult or from onResume through
 * the pending flags. Every request first checks the network and the login token, and codes 4000302
 * and 4000353 show the logout dialog.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.ApiService;
import app.net.bean.AmountQuery;
import app.net.bean.PayTypesResponse;
import app.net.bean.PricingVosInfo;
import app.net.bean.RecordInfo;
import app.net.bean.RecordNoParm;
import app.net.bean.ResultFlag;
import app.net.bean.SignContractParm;
import app.net.bean.TradeDetail;
import app.net.bean.TradeRecord;
import app.net.bean.WithdrawalInfo;
import app.net.ResponseWrapper;
import app.support.pay.PayHelper;
import app.support.pay.callback.PayCallback;
import app.support.pay.WxPayParams;
import app.util.StatusBarUtil;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.QuantityDialog;
import app.ui.dialog.RechargeDialog;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ResourceUtil;
import app.util.ThirdPartyAppUtil;
import app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The activity is its own click, checked-change and item-click listener, and it is the PayCallback
 * that PayHelper reports payment results to.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PayCallback {

    private ImageView backButton;
    private TextView rechargeButton;
    private TextView withdrawButton;
    private TextView withdrawSubmitButton;
    private AppBarLayout appBarLayout;
    private LMRecyclerView recordList;
    private TextView tipText;
    private RadioGroup walletTypeGroup;
    private RadioButton typeTwoRadio;

    private TextView tabOneTitle;
    private TextView tabOneSubtitle;
    private TextView totalAmountText;
    private TextView availableAmountText;

    private TextView tabTwoTitle;
    private TextView tabTwoSubtitle;
    private TextView accountText;

    private TextView tipHintText;
    private LinearLayout rechargePanel;
    private LinearLayout withdrawPanel;

    private PayHelper payPresenter;
    /**
     * Obtained from ViewModelProvider, so it is scoped to this activity; each request returns
     * LiveData that is observed with this activity as lifecycle owner, so replies after
     * destruction are not delivered.
     */
    private ApiRepository viewModel23;
    private LoadingDialog loadingDialog;
    /**
     * List adapter for the record rows, with header and footer hidden; showInvoices tells it the
     * current wallet type before adding items.
     */
    private ApiService adapter;

    /**
     * One-based page of the record list. Load-more advances it, a failed load-more steps it back,
     * and a confirmed payment or a wallet reply resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Either 1 or 2; it picks the wallet endpoint path, the record query's amountType, the title
     * strings and how bindAccount formats amounts.
     */
    private int walletType = 1;

    /**
     * Available amount divided by 100, as text, passed to WithDrawalNewActivity; null until the
     * first successful wallet reply.
     */
    private String balanceAmount;
    /**
     * Set when a package is picked in RechargeDialog; every payment-preparation method stops with
     * a toast while it is null.
     */
    private PricingVosInfo selectedPricing;
    /**
     * Taken from the most recent payment-preparation reply and sent by submitPayRecord to fetch
     * that payment's result.
     */
    private String recordNo;

    /**
     * Set by handleAlipayUri after the external payment URI is opened; onResume then calls
     * submitPayRecord, and only a 200 confirmation reply clears it.
     */
    private boolean payPending = false;
    /**
     * Set after PayHelper opens the record URL in requestPayRecordUrl; like payPending, onResume
     * confirms while it is set and only a 200 reply clears it.
     */
    private boolean submitPending = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // PayHelper is released and the field nulled when the activity is destroyed.
        if (payPresenter != null) {
            payPresenter.release();
            payPresenter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.applyContentPadding = false;
        if (StatusBarUtil.isSupported(this)) {
            StatusBarUtil.applyTo( this.findViewById(android.R.id.content) );
        }
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate has run, so the layout from getLayoutId
        // must be in place by then.
        initViews();
        refreshBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet is reloaded every time the activity returns to the front, including when the
        // user comes back from an external payment app.
        refreshBalance();

        // A pending payment is re-queried on every resume until a 200 reply clears its flag, so an
        // unconfirmed payment is checked again each time the user returns.
        if (payPending) {
            submitPayRecord();
        }

        if (submitPending) {
            submitPayRecord();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }


    @Override
    public void onClick(View v) {
        // Both withdraw buttons open WithDrawalNewActivity with the current balanceAmount and
        // walletType; typeTwoRadio also has this listener but matches no case, so its click is
        // handled only by the radio group.
        switch (v.getId()) {
            case R.id.topBackImageView:
                finish();
                break;
            case R.id.rechargeButton:
                requestRechargePricing();
                break;
            case R.id.label_account:
                if (walletType == 1) {
                }
                break;
            case R.id.withdrawButton:
                WithDrawalNewActivity.start(WalletActivity.this, balanceAmount, walletType);
                break;
            case R.id.btn_withdraw_submit:
                WithDrawalNewActivity.start(WalletActivity.this, balanceAmount, walletType);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.typeOneRadio:
                // pageNo is reset before the request so bindAccount replaces the list instead of
                // appending to the other wallet's records.
                walletType = 1;
                pageNo = 1;
                updateTabs(true);
                requestAmount(true);
                tipHintText.setText("");

                break;
            case R.id.typeTwoRadio:
                // walletType changes before updateTabs and requestAmount because both read it, the
                // title strings and the endpoint path respectively.
                walletType = 2;
                pageNo = 1;
                updateTabs(false);
                requestAmount(true);

                tipHintText.setCompoundDrawables(null, null, null, null);
                tipHintText.setText(R.string.hint_withdraw);
                accountText.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    private void initViews() {
        // PayHelper gets this activity both as context and as callback, so payment results arrive
        // at onPayResult.
        payPresenter = new PayHelper(this, this);

        loadingDialog = new LoadingDialog(this);
        viewModel23 = new ViewModelProvider(this).get(ApiRepository.class);

        appBarLayout = this.findViewById(R.id.appbar);
        backButton = this.findViewById(R.id.topBackImageView);
        tipText = this.findViewById(R.id.tipText);

        walletTypeGroup = this.findViewById(R.id.rg_wallet_type);

        tabOneTitle = this.findViewById(R.id.text_amount_cash);
        tabOneSubtitle = this.findViewById(R.id.text_tip_cash);
        totalAmountText = this.findViewById(R.id.text_total_cash);
        availableAmountText = this.findViewById(R.id.text_to_get_cash);

        tabTwoTitle = this.findViewById(R.id.text_amount_diamond);
        tabTwoSubtitle = this.findViewById(R.id.text_withdraw_dialog_title);
        accountText = this.findViewById(R.id.label_account);

        recordList = this.findViewById(R.id.cash_get_list_view);
        rechargeButton = this.findViewById(R.id.rechargeButton);
        withdrawButton = this.findViewById(R.id.withdrawButton);

        tipHintText = this.findViewById(R.id.tipHintText);

        rechargePanel = this.findViewById(R.id.rl_recharge);
        withdrawPanel = this.findViewById(R.id.rl_withdraw);
        withdrawSubmitButton = this.findViewById(R.id.btn_withdraw_submit);

        typeTwoRadio = this.findViewById(R.id.typeTwoRadio);

        withdrawSubmitButton.setOnClickListener(this);
        walletTypeGroup.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        accountText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        typeTwoRadio.setOnClickListener(this);

        adapter = new ApiService(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.recycler_item_v2);
        recordList.setAdapter(adapter);
        // Load-more advances pageNo before requestInvoices reads it; requestInvoices steps it back
        // if the request cannot be sent or fails.
        recordList.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                requestInvoices();
            }
        });

        // Checking typeTwoRadio fires onCheckedChanged, which sets walletType to 2 and requests
        // that wallet before refreshTitle below and the refreshBalance in onCreate run; any other
        // value keeps type 1.
        int type = getIntent().getIntExtra("WALLET_TYPE", 1);
        if ( type == 2) {
            typeTwoRadio.setChecked(true);
        }

        refreshTitle();
    }

    private void refreshTitle() {
        // Title and highlight key both depend on walletType, so this must run after walletType is
        // set.
        String title = getResources().getString(walletType == 1 ? R.string.title_cash_counter : R.string.title_diamond_count);
        String key = getResources().getString(walletType == 1 ? R.string.title_cash_counter_key : R.string.title_diamond_count_key);
        // The plain parsed title is set first so the view has text even if the highlighting below
        // is skipped.
        tipText.setText(Html.fromHtml(title));
        try {
            // The first occurrence of key is wrapped in a font-color tag, for example title "Total
            // X now" with key "X" gives idx 6 and length 1, so "Total " + colored "X" + " now";
            // type 2 also puts a line break before the key.
            if (title != null && title.contains(key)) {
                int idx = title.indexOf(key);
                int length = key.length();
                Spanned html;
                if (walletType == 1) {
                    html = Html.fromHtml(title.substring(0, idx) + "<font color=#CB3A5E>" + title.substring(idx, idx + length) + "</font>" + title.substring(idx + length, title.length()));
                } else {
                    html = Html.fromHtml(title.substring(0, idx) + "<br/>" + "<font color=#CB3A5E>" + title.substring(idx, idx + length) + "</font>" + title.substring(idx + length, title.length()));
                }
                tipText.setText(html);
            } else {
                tipText.setText(title);
            }
        } catch (Exception e) {
            // Any failure while building the highlight falls back to the unparsed title string.
            e.printStackTrace();
            tipText.setText(title);
        }
    }

    private void refreshBalance() {
        // A wallet refresh always shows the loading dialog.
        requestAmount(true);
    }

    /**
     * 请求充值，点击"充值"后执行
     */
    private void requestRechargePricing() {
        LogUtils.debug(pageName, "sendRechargePricingRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            this.showLogoutDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The pricing request sends an empty ResultFlag body; only the token identifies the user.
        ResultFlag params= new ResultFlag();
        viewModel23.getRechargePricing(token, params).observe(this, new Observer<ResponseWrapper<PayTypesResponse>>() {
            @Override
            public void onChanged(ResponseWrapper<PayTypesResponse> response) {
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On 200 a non-cancelable RechargeDialog shows the pricing; picking a package
                // stores selectedPricing and opens QuantityDialog with that price and the reply's
                // payTypes.
                switch ( response.code ) {
                    case 200:
                        RechargeDialog dialog = new RechargeDialog(WalletActivity.this);
                        dialog.setCancelable(false);
                        dialog.setPricing(response.data);
                        dialog.setListener(new RechargeDialog.OnPricingSelectedListener() {
                            @Override
                            public void onPricingSelected(final PricingVosInfo pricing) {
                                selectedPricing = pricing;
                                final QuantityDialog dialog = new QuantityDialog(WalletActivity.this);
                                dialog.setData(selectedPricing.price, response.data.payTypes);
                                dialog.setListener(new QuantityDialog.QuantityCallback() {
                                    @Override
                                    public void onSelected(int payType) {
                                        // Pay type 1 goes to requestAliPayParams, 2 to
                                        // requestWxPayParams, 10 to requestAlipayUrl and 20 to
                                        // requestPayRecordUrl; any other value does nothing.
                                        if (payType == 1) {
                                            requestAliPayParams();
                                        } else if (payType == 2) {
                                            requestWxPayParams();
                                        } else if (payType == 10) {
                                            requestAlipayUrl();
                                        } else if (payType == 20) {
                                            requestPayRecordUrl();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                dialog.show();
                            }
                        });
                        dialog.show();
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        return;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }

    /**
     * 请求支付记录链接，交给支付助手打开
     */
    private void requestPayRecordUrl() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5957\u9910\uff01");
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if ( loadingDialog != null) {
            loadingDialog.show();
        }

        // amountType is always 1 here whatever walletType is; pricingId and tradeType come from
        // the selected package.
        TradeDetail forParams = new TradeDetail();
        forParams.amountType = 1;
        forParams.pricingId = selectedPricing.id; //商品ID
        forParams.tradeType = selectedPricing.tradeType;

        viewModel23.prepareWxYzfPayment(token, forParams).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200:
                        if (response.data != null) {
                            // recordNo is kept even when recordUrl is empty, but then nothing is
                            // opened and submitPending stays unchanged.
                            recordNo = response.data.recordNo;
                            if (!TextUtils.isEmpty(response.data.recordUrl)) {
                                payPresenter.pay(3, response.data.recordUrl);
                                // The flag is set after pay so that the next onResume, when the
                                // user returns, confirms the payment through submitPayRecord.
                                submitPending = true;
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
     * 提交支付记录，查询支付结果
     */
    private void submitPayRecord() {
        LogUtils.debug(pageName, "sendSubmitPayDataRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if ( loadingDialog != null) {
            loadingDialog.show();
        }

        RecordNoParm forParams = new RecordNoParm();
        // The query uses whatever recordNo the latest preparation reply stored.
        forParams.recordNo = recordNo;
        viewModel23.fetchPayResult(token, forParams).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> response) {
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200:
                        ToastUtil.showToastRes(R.string.hint_submit_pay_info_success);
                        // Both pending flags are cleared on success so later resumes stop
                        // re-querying.
                        if (payPending) {
                            payPending = false;
                        }
                        if (submitPending) {
                            submitPending = false;
                        }
                        //支付成功后刷新界面
                        pageNo = 1;
                        // Reloading the wallet rebinds the amounts and, because pageNo is 1,
                        // replaces the record list.
                        requestAmount(true);

                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        return;
                    // These two codes are ignored with no toast, and the pending flags stay set,
                    // so the next onResume queries again.
                    case 4000712:
                    case 4000711:
                        break;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });
    }


    /**
     * 获得钱包信息
     *
     * @param showProgressBar 是否显示加载框
     */
    private void requestAmount(final boolean showProgressBar) {
        LogUtils.debug(pageName, "sendAmountRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        // Without cached user info the request is dropped silently, with no toast or logout
        // dialog.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            this.showLogoutDialog();
            return;
        }
        // showProgressBar only decides whether the dialog is shown; the reply always dismisses it.
        if (showProgressBar && loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag forParams = new ResultFlag();
        // The wallet type is part of the path, so walletType 2 requests "aqs/uapi/wallet/2".
        String api = String.format("aqs/uapi/wallet/%s", walletType);
        viewModel23.fetchByUrl(api, token, forParams).observe(WalletActivity.this, new Observer<ResponseWrapper<WithdrawalInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<WithdrawalInfo> response) {
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200 :
                        bindAccount(response.data);
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        return;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });

    }

    private void updateTabs(boolean isOne) {
        // refreshTitle reads walletType, so callers must update walletType before calling this.
        refreshTitle();

        tabOneTitle.setText(isOne ? R.string.existing_gold_bean : R.string.existing_cash);
        tabOneSubtitle.setText(isOne ? R.string.can_get_gold_bean : R.string.can_get_cash);

        tabTwoTitle.setText(isOne ? R.string.existing_diamond : 2131886556);
        tabTwoSubtitle.setText(isOne ? R.string.existing_diamond : 2131886556);

        // Type one shows the withdraw panel and hides the recharge panel; type two does the
        // reverse.
        rechargePanel.setVisibility(isOne ? View.GONE : View.VISIBLE);
        withdrawPanel.setVisibility(isOne ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求支付宝支付params
     */
    private void requestAliPayParams() {
        LogUtils.debug(pageName, "sendAliPayParmRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5957\u9910\uff01");
            return ;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if ( loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail forParams = new TradeDetail();
        forParams.amountType = 1;
        forParams.pricingId = selectedPricing.id; //商品ID
        forParams.tradeType = selectedPricing.tradeType;

        // On 200 the sign content goes to PayHelper as pay type 1 and no pending flag is set, so
        // confirmation comes only through onPayResult.
        viewModel23.prepareAliPay(token, forParams).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> response) {
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200:
                        if (response.data != null) {
                            recordNo = response.data.recordNo;
                            if (!TextUtils.isEmpty(response.data.signContent)) {
                                payPresenter.pay(1, response.data.signContent);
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

    private void requestInvoices() {
        LogUtils.debug(pageName, "sendInvoiceRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            // Every early return undoes the increment made by the load-more listener, so a retry
            // asks for the same page.
            pageNo--;
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            pageNo--;
            return;
        }

        String token =  UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            pageNo--;
            showLogoutDialog();
            return;
        }

        AmountQuery forParams = new AmountQuery();
        forParams.amountType = walletType;
        // pn is the one-based page number, matching pageNo.
        forParams.pn = pageNo;

        this.viewModel23.getInvoices(token,forParams).observe(WalletActivity.this, new Observer<ResponseWrapper<List<TradeRecord>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<TradeRecord>> response) {
                // A failed page steps pageNo back but never below 1, for example load-more from 1
                // to 2 followed by a non-200 reply returns it to 1.
                if (response.code != 200 && pageNo > 1) {
                    pageNo--;
                }
                switch ( response.code ) {
                    case 200 :
                        // With pageNo above 1, showInvoices appends this page instead of replacing
                        // the list.
                        showInvoices(response.data);
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        return;
                    default:
                        ToastUtil.showToast(response.message);
                        break;
                }
            }
        });

    }

    private void bindAccount(WithdrawalInfo wallet) {
        // A null wallet leaves all fields, amounts and the list unchanged.
        if (wallet == null) {
            return;
        }

        String account;
        // The account shows as "account(name)" when an account is present, otherwise as the
        // functionWaitForOpen string.
        if (!TextUtils.isEmpty(wallet.aliPayAccount)){
            account = wallet.aliPayAccount + "(" + wallet.aliPayName + ")";
        } else {
            account = ResourceUtil.getStringRes(R.string.functionWaitForOpen);
        }
        accountText.setText(account);


        // Type 1 amounts are in hundredths and shown with two decimals, so totalAmount 12345 is
        // shown as "123.45".
        if (walletType == 1) {
            DecimalFormat df = new DecimalFormat("0.00");
            String totalAmount = df.format(wallet.totalAmount / 100.0);
            String availableAmount = df.format(wallet.availableAmount / 100.0);
            // 显示总余额：
            totalAmountText.setText(totalAmount);
            availableAmountText.setText(availableAmount);
        } else if (walletType == 2) {
            // 显示总余额：
            totalAmountText.setText(String.valueOf(Math.round(wallet.totalAmount)));
            availableAmountText.setText(String.valueOf(Math.round(wallet.availableAmount)));
            // Below 200 available the submit button gets the not-withdraw background and text
            // color, otherwise the can-withdraw ones.
            if (wallet.availableAmount < 200) {
                withdrawSubmitButton.setBackgroundResource(R.drawable.bg_wallet_btn_not_withdraw);
                withdrawSubmitButton.setTextColor(ResourceUtil.getColor(R.color.color_wallet_btn_not_withdraw_txt));
            } else {
                withdrawSubmitButton.setBackgroundResource(R.drawable.bg_wallet_btn_can_withdraw);
                withdrawSubmitButton.setTextColor(ResourceUtil.getColor(R.color.wallet_submit_btn_can_withdraw));
            }
        }

        // Divided by 100 for both wallet types, so availableAmount 250 gives "2.5".
        balanceAmount = String.valueOf(wallet.availableAmount / 100.0);

        // 显示兑现列表
        pageNo = 1;
        // The wallet reply carries the first page of records, shown here after pageNo is reset so
        // they replace the list.
        showInvoices(wallet.invoices);
    }


    private void showInvoices(List<TradeRecord> invoices) {
        // Set on every call, before any items are added, so the adapter's wallet type always
        // matches the wallet the rows belong to.
        adapter.setWalletType(walletType);

        // A null list always clears the adapter, whatever page is loading.
        if (invoices == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // no invoices (an empty later page only ends paging, below)
        if (invoices.size() == 0 && pageNo == 1) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // clear previous data
        if (pageNo == 1) {
            adapter.clear();
        }
        // Items are appended after the optional clear, so page 1 replaces the list and later pages
        // add to it.
        adapter.addItems(invoices);

        // A page shorter than 20 ends paging with footer state 3, for example 7 items or an empty
        // later page; a full page of 20 keeps load-more on with footer state 1.
        if (invoices.size() < 20) {
            recordList.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            recordList.setHasMore(true);
            adapter.setFooterState(1);
        }
        adapter.notifyDataSetChanged();
    }

    private static void openUri(Context context, Uri uri) {
        // The URI is launched with ACTION_VIEW only when the Alipay app is installed; otherwise a
        // toast is shown and the method returns normally.
        if ( ThirdPartyAppUtil.isAlipayInstalled(context) ){
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            //未安装支付宝
            ToastUtil.showToast(MainApplication.getInstance().getString(R.string.hint_alipay_not_installed));
        }
    }

    private static boolean tryOpenUri(Context context, Uri uri) {
        // Returns false only if openUri throws, such as when no activity handles the URI; the
        // not-installed path returns true because it only toasts.
        try {
            openUri(context, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void handleAlipayUri(Uri uri) {
        // payPending is set on either outcome, so the next onResume queries the payment result.
        if (WalletActivity.tryOpenUri(this, uri)) {
            payPending = true;
        } else {
            payPending = true;
        }
    }


    /**
     * 请求微信支付params
     */
    private void requestWxPayParams() {
        LogUtils.debug(pageName, "sendWxPayParmRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5957\u9910\uff01");
            return;
        }

        String token =  UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if ( loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail forParams = new TradeDetail();
        forParams.amountType = 1;
        forParams.pricingId = selectedPricing.id; //商品ID
        forParams.tradeType = selectedPricing.tradeType;

        viewModel23.prepareWxPay(token, forParams).observe(WalletActivity.this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> response) {
                // The reply data is logged as JSON before the code is checked, so failed replies
                // are logged too.
                LogUtils.debug(pageName, "sendWxPayParmRequest()......" +  JsonUtil.toJson(response.data));
                if ( loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200:
                        if (response.data != null) {
                            recordNo = response.data.recordNo;
                            // The whole parameter object is handed to PayHelper as pay type 2; the
                            // result comes back through onPayResult.
                            payPresenter.pay(2, response.data);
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
     * 请求支付宝的url地址
     */
    private void requestAlipayUrl() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.networkIsNotAvailable);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5957\u9910\uff01");
            return;
        }

        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }

        if ( loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail forParams = new TradeDetail();
        forParams.amountType = 1;
        forParams.pricingId = selectedPricing.id; //商品ID
        forParams.tradeType = selectedPricing.tradeType;

        viewModel23.prepareAliYzfPayment(token, forParams).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch ( response.code ) {
                    case 200:
                        if (response.data != null) {
                            // recordNo is stored first so the confirmation query after the user
                            // returns refers to this payment.
                            recordNo = response.data.recordNo;
                            if (!TextUtils.isEmpty(response.data.recordUrl)) {
                                // The returned recordUrl is encoded and appended as the qrcode
                                // parameter of the Alipay scheme URI.
                                Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + Uri.encode(response.data.recordUrl));
                                // Opening the URI and marking the payment pending are both done by
                                // handleAlipayUri.
                                handleAlipayUri(uri);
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


    @Override
    public void onPayResult(PayResultRes resultDto, String info, boolean valid) {
        // An invalid result only shows the info text; no confirmation request is made and the
        // pending flags are unchanged.
        if (!valid) {
            ToastUtil.showToast(info);
            return;
        }

        // A valid result from PayHelper triggers the confirmation query for the stored recordNo.
        submitPayRecord();
    }

}
