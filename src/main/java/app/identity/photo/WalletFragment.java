/*
 * Shows one wallet with a paged list of trade records and runs its recharge flow. Type 2 shows
 * whole counts; other types show amounts in hundredths. refreshWallet loads the balance plus the
 * first page of records, and load-more fetches later pages through fetchRecords. Both paths feed
 * applyRecords, with pageNo as their shared paging state. Recharge chains a pricing dialog, a
 * quantity dialog and one of four prepare calls, which store recordNo and start the payment.
 * Results arrive through onPayResult or through pending flags checked in onResume, and both routes
 * end in queryPayResult.
 */
package app.identity.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.taohua.MainApplication;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.PayResultRes;
import com.milavia.taohua.main.me.ui.CustomerActivity;
import com.milavia.taohua.main.me.ui.WithDrawalNewActivity;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.ApiService;
import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.net.ResponseWrapper;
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
import app.support.pay.PayHelper;
import app.support.pay.callback.PayCallback;
import app.support.pay.WxPayParams;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.QuantityDialog;
import app.ui.dialog.RechargeDialog;
import app.util.NetworkUtils;
import app.util.StatusBarUtil;
import app.util.ThirdPartyAppUtil;
import app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 钱包页面
 */
public class WalletFragment extends BaseLazyFragment
        implements View.OnClickListener, PayCallback,
        AdapterView.OnItemClickListener {

    public TextView subtitleText;
    public TextView titleText;
    public TextView amountText;
    public TextView firstHintText;
    public TextView secondHintText;
    public TextView availableText;
    public TextView withdrawButton;
    public TextView rechargeButton;
    public TextView serviceButton;
    public LinearLayout emptyView;

    public LoadingDialog loadingDialog;
    public PayHelper payManager;
    public ApiRepository viewModel;
    /**
     * The package picked in the recharge dialog. All four pay methods read its id and tradeType,
     * and each stops with a toast while it is null.
     */
    public PricingVosInfo selectedPricing;
    public ApiService adapter;
    public LMRecyclerView recordList;

    /**
     * 2 selects the count display and shows the recharge button; any other value selects the
     * currency display. initData replaces this default with the "type" argument.
     */
    public int walletType = 2;
    /**
     * Set by openAlipay. While it is set, every onResume queries the payment result, and only a
     * query that returns 200 clears it.
     */
    public boolean aliPayPending = false;
    /**
     * Set once payByRecordUrl hands a record URL to PayHelper. It is handled in onResume and
     * cleared on a 200 query, the same way as aliPayPending.
     */
    public boolean payPending = false;
    /**
     * The 1-based page of trade records. Load-more advances it, a failed load-more steps it back,
     * and each applied wallet response resets it to 1.
     */
    public int pageNo = 1;
    /**
     * Order number from the latest prepare response, which queryPayResult sends back. It stays
     * null until the first prepare response arrives.
     */
    public String recordNo;
    /**
     * The available amount divided by 100 and turned into a double string, so 1200 becomes "12.0".
     * It is passed unchanged to the withdrawal screen.
     */
    public String availableAmount;

    public WalletFragment() {
    }

    /**
     * The wallet type travels in the arguments bundle under "type", so it stays with the fragment
     * when it is recreated. initData reads it back.
     */
    public static WalletFragment newInstance(int walletType) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putInt("type", walletType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_online_wallet_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must run first, because initData writes to the text views and refreshWallet
        // needs the viewModel and loadingDialog created there.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_recharge) {
            showRechargeDialog();
        } else if (id == R.id.btn_service) {
            CustomerActivity.start(getActivity());
        } else if (id == R.id.tv_withdrawal) {
            WithDrawalNewActivity.start(getActivity(), availableAmount, walletType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The translucent status bar is switched on in onResume and off here, so it applies only
        // while this fragment is in the foreground.
        StatusBarUtil.applyTranslucentStatus(getActivity(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.applyTranslucentStatus(getActivity(), true);
        // Reloads the balance on every resume, so returning from the withdrawal, service or
        // payment screens shows current figures.
        refreshWallet(true);
        // Each set flag issues its own result query. A flag stays set until a query returns 200,
        // so a failed query is repeated on the next resume.
        if (aliPayPending) {
            queryPayResult();
        }
        if (payPending) {
            queryPayResult();
        }
    }

    public final void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A bundle without "type" yields 0, which takes the currency branch. With no bundle at
            // all, the default 2 remains.
            walletType = args.getInt("type");
        }

        // Only type 2 offers recharge. Other types hide the recharge button and keep only
        // withdrawal and service.
        if (walletType == 2) {
            titleText.setText(R.string.module_identity_user_wallet_text_gift_balance);
            subtitleText.setText(R.string.module_identity_user_wallet_text_gift_count);
            firstHintText.setText(R.string.module_identity_user_wallet_text_gift_count_hint);
            secondHintText.setText(R.string.module_identity_user_wallet_text_gift_withdrawal_hint);
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.user_text_wallet);
            subtitleText.setText(R.string.profile_text_cash_income);
            firstHintText.setText(R.string.module_identity_user_wallet_text_recharge_balance);
            secondHintText.setText(R.string.module_identity_user_wallet_text_fish_withdrawal_hint);
            rechargeButton.setVisibility(View.GONE);
        }

        refreshWallet(true);
    }

    public final void initViews() {
        amountText = rootView.findViewById(R.id.tv_money);
        subtitleText = rootView.findViewById(R.id.tv_wallet_text);
        firstHintText = rootView.findViewById(R.id.tv_first_text);
        secondHintText = rootView.findViewById(R.id.tv_second_text);
        titleText = rootView.findViewById(R.id.tv_wallet_title);
        availableText = rootView.findViewById(R.id.tv_wallet_balance);
        withdrawButton = rootView.findViewById(R.id.tv_withdrawal);
        rechargeButton = rootView.findViewById(R.id.btn_recharge);
        recordList = rootView.findViewById(R.id.lmrv_list);
        serviceButton = rootView.findViewById(R.id.btn_service);
        emptyView = rootView.findViewById(R.id.empty_view);

        serviceButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        // Payment results come back to this fragment through onPayResult.
        payManager = new PayHelper(getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        adapter = new ApiService(getActivity(), this);
        adapter.setShowFooter(false);
        adapter.setShowHeader(false);
        adapter.setDividerColor(2131099839);
        recordList.setAdapter(adapter);
        // Load-more advances the page before fetching. fetchRecords steps it back after a network
        // failure or a non-200 response, so the same page is requested again next time.
        recordList.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                fetchRecords();
            }
        });
    }

    /**
     * showLoading controls only the dialog. The guards run in order (network, user info, token),
     * and each returns before the dialog is shown. The request path ends in the wallet type, for
     * example "aqs/uapi/wallet/2".
     */
    public final void refreshWallet(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag request = new ResultFlag();
        String url = String.format("aqs/uapi/wallet/%s", walletType);
        // This request observes with the view lifecycle; the record and payment requests observe
        // with the fragment itself.
        viewModel.fetchByUrl(url, loginToken, request).observe(getViewLifecycleOwner(),
                new Observer<ResponseWrapper<WithdrawalInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<WithdrawalInfo> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int code = response.code;
                        if (code == 200) {
                            // applyWalletInfo ignores null data, leaving the balance and the list
                            // as they were.
                            applyWalletInfo(response.data);
                        } else if (code == 4000302 || code == 4000353) {
                            showReLoginDialog();
                        } else {
                            ToastUtil.showToast(response.message);
                        }
                    }
                });
    }

    public final void applyWalletInfo(WithdrawalInfo info) {
        if (info == null) {
            return;
        }

        // Type 2 rounds to the nearest whole count, so 12.6 shows "13". Other types treat amounts
        // as hundredths with two decimals, so 12345 shows "123.45", and 5 shows "0.05".
        if (walletType == 2) {
            long total = Math.round(info.totalAmount);
            long available = Math.round(info.availableAmount);
            amountText.setText(String.valueOf(total));
            availableText.setText("可提现" + String.valueOf(available) + "个");
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            String total = format.format(info.totalAmount / 100.0d);
            String available = format.format(info.availableAmount / 100.0d);
            amountText.setText(total);
            availableText.setText("可提现" + available + "元");
        }

        // Divided by 100 for either wallet type, so an available amount of 7 becomes "0.07".
        availableAmount = String.valueOf(info.availableAmount / 100.0d);
        // The invoices in the wallet response are the first page and replace the record list.
        pageNo = 1;
        applyRecords(info.invoices);
    }

    /**
     * Requests page pageNo of walletType's records without showing a loading dialog. A missing
     * user info or token returns without stepping pageNo back.
     */
    public final void fetchRecords() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            if (pageNo > 1) {
                pageNo--;
            }
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        AmountQuery query = new AmountQuery();
        query.amountType = walletType;
        query.pn = pageNo;

        viewModel.getInvoices(loginToken, query).observe(this,
                new Observer<ResponseWrapper<List<TradeRecord>>>() {
                    @Override
                    public void onChanged(ResponseWrapper<List<TradeRecord>> response) {
                        int code = response.code;
                        // pageNo is rolled back before the response is handled, so a re-login or a
                        // toast leaves it on the last page that loaded. Page 1 is never rolled
                        // back.
                        if (code != 200 && pageNo > 1) {
                            pageNo--;
                        }
                        if (code == 200) {
                            applyRecords(response.data);
                        } else if (code == 4000302 || code == 4000353) {
                            showReLoginDialog();
                        } else {
                            ToastUtil.showToast(response.message);
                        }
                    }
                });
    }

    /**
     * A null list, and an empty first page, replace the whole list with the empty view; an empty
     * later page only ends paging.
     */
    public final void applyRecords(List<TradeRecord> records) {
        // Set on every call, before any early return, so the adapter holds the current wallet type
        // even when the list is emptied.
        adapter.setWalletType(walletType);
        if (records == null) {
            emptyView.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // A first page of 0 records shows the empty view. A third page of 0 records falls through,
        // adds nothing, and ends paging because 0 is below 20.
        if (records.size() == 0 && pageNo == 1) {
            emptyView.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyView.setVisibility(View.GONE);
        recordList.setVisibility(View.VISIBLE);

        // Page 1 replaces the adapter contents, while later pages append. For example, page 2 with
        // 20 records grows a 20-item list to 40.
        if (pageNo == 1) {
            adapter.clear();
        }

        adapter.addItems(records);
        // A page shorter than 20 items is the last one.
        if (records.size() < 20) {
            // With exactly 20 records, load-more stays on and the footer takes state 1. With 19 or
            // fewer, load-more turns off and the footer takes state 3.
            recordList.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            recordList.setHasMore(true);
            adapter.setFooterState(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads recharge pricing, then chains two dialogs. RechargeDialog picks a package, then
     * QuantityDialog offers that package's price and the pay types from the same response.
     */
    public final void showRechargeDialog() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ResultFlag request = new ResultFlag();
        viewModel.getRechargePricing(loginToken, request).observe(this, new Observer<ResponseWrapper<PayTypesResponse>>() {
            @Override
            public void onChanged(ResponseWrapper<PayTypesResponse> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    RechargeDialog dialog = new RechargeDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.setPricing(response.data);
                    dialog.setListener(new RechargeDialog.OnPricingSelectedListener() {
                        @Override
                        public void onPricingSelected(PricingVosInfo pricing) {
                            // Stored before the quantity dialog opens, because every pay method
                            // reads selectedPricing instead of taking it as a parameter.
                            selectedPricing = pricing;
                            QuantityDialog quantityDialog = new QuantityDialog(getActivity());
                            quantityDialog.setData(selectedPricing.price, response.data.payTypes);
                            quantityDialog.setListener(new QuantityDialog.QuantityCallback() {
                                @Override
                                public void onSelected(int payType) {
                                    // Pay type 1 and pay type 2 start payment through PayHelper
                                    // inside the app. Type 10 opens an external Alipay link, and
                                    // type 20 hands a record URL to PayHelper. Any other code does
                                    // nothing.
                                    if (payType == 1) {
                                        payBySignContent();
                                    } else if (payType == 2) {
                                        payByAppOrder();
                                    } else if (payType == 10) {
                                        payByAlipayScheme();
                                    } else if (payType == 20) {
                                        payByRecordUrl();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            quantityDialog.show();
                        }
                    });
                    dialog.show();
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Prepares an order for the selected package through prepareAliPay and passes the returned
     * sign content to PayHelper as pay type 1. The outcome comes back through onPayResult, the
     * callback given to PayHelper in initViews.
     */
    public final void payBySignContent() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Each prepare request sends amountType 1 with the package id and trade type, regardless
        // of walletType.
        TradeDetail request = new TradeDetail();
        request.amountType = 1;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;

        viewModel.prepareAliPay(loginToken, request).observe(this, new Observer<ResponseWrapper<SignContractParm>>() {
            @Override
            public void onChanged(ResponseWrapper<SignContractParm> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    if (response.data != null) {
                        // recordNo is saved even when signContent is empty and no payment starts,
                        // so a later result query still refers to this order.
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.signContent)) {
                            payManager.pay(1, response.data.signContent);
                        }
                    }
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Follows the same steps as payBySignContent, but calls prepareWxPay and hands PayHelper the
     * whole response object as pay type 2.
     */
    public final void payByAppOrder() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail request = new TradeDetail();
        request.amountType = 1;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;

        viewModel.prepareWxPay(loginToken, request).observe(this, new Observer<ResponseWrapper<WxPayParams>>() {
            @Override
            public void onChanged(ResponseWrapper<WxPayParams> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        payManager.pay(2, response.data);
                    }
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Prepares an order and opens its recordUrl in the Alipay app through an alipays link. No
     * PayHelper callback follows, so the result is queried from onResume through aliPayPending.
     */
    public final void payByAlipayScheme() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail request = new TradeDetail();
        request.amountType = 1;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;

        viewModel.prepareAliYzfPayment(loginToken, request).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.recordUrl)) {
                            // recordUrl is URL encoded and appended as the value of the last
                            // query parameter.
                            Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + Uri.encode(response.data.recordUrl));
                            openAlipay(uri);
                        }
                    }
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Prepares an order through prepareWxYzfPayment and gives its recordUrl to PayHelper as pay
     * type 3. It then marks payPending so the next onResume queries the result.
     */
    public final void payByRecordUrl() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        if (selectedPricing == null) {
            ToastUtil.showToast("请选择充值套餐！");
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        TradeDetail request = new TradeDetail();
        request.amountType = 1;
        request.pricingId = selectedPricing.id;
        request.tradeType = selectedPricing.tradeType;

        viewModel.prepareWxYzfPayment(loginToken, request).observe(this, new Observer<ResponseWrapper<RecordInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RecordInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    if (response.data != null) {
                        recordNo = response.data.recordNo;
                        if (!TextUtils.isEmpty(response.data.recordUrl)) {
                            payManager.pay(3, response.data.recordUrl);
                            // Set only after pay is called with a non-empty URL. An empty
                            // recordUrl starts nothing and leaves the flag unchanged.
                            payPending = true;
                        }
                    }
                } else if (code == 4000302 || code == 4000353) {
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    /**
     * Asks the server for the status of recordNo. On 200 it clears both pending flags, resets
     * paging and reloads the wallet, whose response then replaces the record list with page 1.
     */
    public final void queryPayResult() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.warning_network_error);
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RecordNoParm request = new RecordNoParm();
        request.recordNo = recordNo;

        viewModel.fetchPayResult(loginToken, request).observe(this,
                new Observer<ResponseWrapper<PayResultRes>>() {
                    @Override
                    public void onChanged(ResponseWrapper<PayResultRes> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int code = response.code;
                        if (code == 200) {
                            ToastUtil.showToastRes(R.string.text_pay_success);
                            if (aliPayPending) {
                                aliPayPending = false;
                            }
                            if (payPending) {
                                payPending = false;
                            }
                            pageNo = 1;
                            refreshWallet(true);
                        } else if (code == 4000302 || code == 4000353) {
                            showReLoginDialog();
                        } else if (code == 4000712 || code == 4000711) {
                            // These result codes show no message.
                        } else {
                            ToastUtil.showToast(response.message);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public final void openAlipay(Uri uri) {
        // The result is queried on resume whether or not the launch succeeded.
        if (tryOpenUri(getActivity(), uri)) {
            aliPayPending = true;
        } else {
            aliPayPending = true;
        }
    }

    /**
     * Returns false only when opening throws, for example when no activity handles the link. A
     * missing Alipay app shows a toast and still returns true.
     */
    public static boolean tryOpenUri(Context context, Uri uri) {
        try {
            openExternalUri(context, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openExternalUri(Context context, Uri uri) {
        // The installed check comes first, so a missing app produces a toast instead of a launch
        // attempt.
        if (ThirdPartyAppUtil.isAlipayInstalled(context)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            ToastUtil.showToast(MainApplication.getAppContext().getString(R.string.text_no_alipay));
        }
    }

    @Override
    public void onPayResult(PayResultRes response, String message, boolean success) {
        if (!success) {
            ToastUtil.showToast(message);
            return;
        }

        queryPayResult();
    }
}
