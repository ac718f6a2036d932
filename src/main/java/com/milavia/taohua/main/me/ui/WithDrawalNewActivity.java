/*
 * Shows a newer withdrawal screen where the user picks one of the records in a three-column grid
 * instead of typing an amount. initView reads the type and amount extras, fills the header for
 * cash (type 1) or flowers (type 2), and installs the adapter. loadData then fetches the bound
 * payout account and the records for that type. A grid tap stores the chosen record's id in
 * selectedId, and the withdraw button sends that id through the cash or flower request, whose
 * success dialog opens the wallet page with the matching type.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

import app.adapter.WithdrawRecordAdapter;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NoticeDialog;
import app.bank.bean.ApiRepository;
import app.bank.bean.BankIdHolder;
import app.bank.bean.BindBankReq;
import app.bank.bean.WithdrawRecord;
import app.wallet.bean.WalletTypeInfo;
import app.net.ResponseWrapper;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class WithDrawalNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ImageView backButton, typeIcon;
    public TextView titleView, subtitleView,
            tipView, amountView, unitView,
            withdrawButton, customerServiceView, bankNameView;

    public LinearLayout zfbWalletLayout;
    /**
     * Same extra keys as the older withdrawal screen, but start() here stores the type as an int
     * extra.
     */
    public static String availableAmountsKey = "AVAILABLEAMOUNTS";
    public static String amountTypeKey = "AMOUNTTYPE";
    public ApiRepository walletViewModel;
    public LoadingDialog loadingDialog;
    /**
     * withdrawType is 1 for cash and 2 for flowers and defaults to 1 when the extra is missing.
     * selectedId stays 0 until a grid item is tapped, and 0 means nothing has been chosen.
     */
    public int withdrawType, selectedId;
    public String amount;
    public LMRecyclerView recyclerView;
    public WithdrawRecordAdapter adapter;
    public WithdrawRecord selectedRecord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_drawal_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_page_title);
        recyclerView = findViewById(R.id.recyclerView);
        subtitleView = findViewById(R.id.tv_balance_body);
        tipView = findViewById(R.id.tv_tip);
        amountView = findViewById(R.id.tv_amount);
        unitView = findViewById(R.id.tv_amount_suffix);
        withdrawButton = findViewById(R.id.btn_withdraw);
        customerServiceView = findViewById(R.id.tv_customer_service);
        zfbWalletLayout = findViewById(R.id.layout_zfb_wallet);
        bankNameView = findViewById(R.id.tv_bank_name);
        typeIcon = findViewById(R.id.iv_type);


        zfbWalletLayout.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The loading dialog and view model are created inside initView, so both exist before
        // loadData starts any request.
        loadingDialog = new LoadingDialog(this);
        walletViewModel = new ViewModelProvider(this).get(ApiRepository.class);

        withdrawType = getIntent().getIntExtra(amountTypeKey, 1);
        amount = getIntent().getStringExtra(availableAmountsKey);

        // Both branches parse the amount extra, so it must be a numeric string for either type.
        if (Integer.valueOf(withdrawType) == 1) {
            titleView.setText("现金提现");
            subtitleView.setText("可提现现金");

            tipView.setText("每笔提现需要支付5%手续费");
            // Cash shows the amount with exactly two decimals: "12.3" becomes "12.30" and "7"
            // becomes "7.00".
            DecimalFormat df = new DecimalFormat("0.00");

            double parsedAmount = Double.parseDouble(amount);
            String result = df.format(parsedAmount);
            amountView.setText(result);
            unitView.setText("元");
            typeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_rmb));
        } else if (Integer.valueOf(withdrawType) == 2) {
            titleView.setText("花瓣提现");
            subtitleView.setText("可提现花瓣");
            // Below, the flower count is the amount times 100, rounded, and the yuan estimate
            // divides that by 20 before rounding: "12.34" shows 1234 flowers and Math.round(61.7)
            // = 62 yuan.
            tipView.setText("花瓣提现比例为5%(20:1)");

            // 20花瓣 ≈1元
            amountView.setText(String.valueOf(Math.round(Double.valueOf(amount) * 100)));
            unitView.setText("花瓣 (约等于现金:人民币)" + Math.round((Double.valueOf(amount) * 100) / 20) + "元");
            typeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flowers));
        }


        // 九宫格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // Three columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter receives the withdrawal type and this activity as its item click listener,
        // which is how onItemClick below receives taps.
        adapter = new WithdrawRecordAdapter(this, withdrawType, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(R.color.black_000);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Both requests start at once and share one loading dialog, so the first reply dismisses it
     * while the other may still be pending.
     */
    public final void loadData() {
        //请求绑定的账号
        loadBankAccount();
        loadWithdrawalRecords();
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so taps from views not listed here do nothing.
        switch (v.getId()) {
            case R.id.layout_zfb_wallet:
                ZfbWalletActivity.start(this);
                break;

            case R.id.btn_withdraw:
                // Any type other than 1 takes the flower path here, while the header code only
                // fills in for exactly 1 or 2.
                if (withdrawType == 1) {
                    submitCashWithdrawal();
                } else {
                    submitFlowerWithdrawal();
                }
                break;

            case R.id.tv_customer_service:
                CustomerActivity.start(WithDrawalNewActivity.this);
                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Sends the selected record's id as the flower withdrawal; the selection check runs before the
     * network and login checks, so with no pick nothing is sent.
     */
    public final void submitFlowerWithdrawal() {
        if (selectedId == 0) {
            ToastUtil.showToast("请选择提现金额");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_work_not_available);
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

        BankIdHolder bankIdHolder = new BankIdHolder();
        bankIdHolder.id = selectedId;
        // Only 200 and the two logout codes get their own handling; every other code toasts the
        // server message, with no bind-card or real-name branches.
        walletViewModel.withdrawGoldStep3(token, bankIdHolder).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> apiResponse) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = apiResponse.code;
                switch (code) {
                    case 200: {
                        //提交申请成功，弹输窗

                        NoticeDialog dialog = new NoticeDialog();
                        // Confirming the success dialog opens the wallet page with 2, the flower
                        // type.
                        dialog.show(getSupportFragmentManager(), "CashWithdrawalSuccessDialog");
                        dialog.setListener(new NoticeDialog.OnNoticeConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //start wallet page
                                WalletNewActivity.start(WithDrawalNewActivity.this, 2);
                            }
                        });

                    }
                    break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(apiResponse.message);
                        break;
                }
            }
        });
    }

    /**
     * Same flow as submitFlowerWithdrawal, but it calls withdrawMoney2, and its success dialog
     * opens the wallet page with 1.
     */
    public final void submitCashWithdrawal() {
        if (selectedId == 0) {
            ToastUtil.showToast("请选择提现金额");
            return;
        }


        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_work_not_available);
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

        BankIdHolder bankIdHolder = new BankIdHolder();
        bankIdHolder.id = selectedId;
        walletViewModel.withdrawMoney2(token, bankIdHolder).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> apiResponse) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = apiResponse.code;
                switch (code) {
                    case 200: {
                        //提交申请成功，弹输窗

                        NoticeDialog dialog = new NoticeDialog();
                        dialog.show(getSupportFragmentManager(), "CashWithdrawalSuccessDialog");
                        dialog.setListener(new NoticeDialog.OnNoticeConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //start wallet page
                                WalletNewActivity.start(WithDrawalNewActivity.this, 1);
                            }
                        });

                    }
                    break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(apiResponse.message);
                        break;
                }
            }
        });
    }

    /**
     * Shows the bound payout account name followed by its account in small grey text; with no
     * network or no login it returns before showing the loading dialog.
     */
    public final void loadBankAccount() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_work_not_available);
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

        walletViewModel.getBanks(token).observe(this, new Observer<ResponseWrapper<List<BindBankReq>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<BindBankReq>> responseWrapper) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = responseWrapper.code;
                switch (code) {
                    case 200:

                        // The loop stops at once on null data. Each entry overwrites the same
                        // view, so the last entry decides: one with an empty alipayName shows the
                        // not-bound text even after an earlier entry set a name. An empty list
                        // leaves the view unchanged.
                        for (int i = 0; responseWrapper.data != null && i < responseWrapper.data.size(); i++) {
                            if (!TextUtils.isEmpty(responseWrapper.data.get(i).alipayName)) {

                                bankNameView.setText(responseWrapper.data.get(i).alipayName);
                                // Html.fromHtml renders the name normally and the account, in
                                // parentheses, smaller and in #8A8A8A; string concatenation turns
                                // a null account into the text "null".
                                bankNameView.setText(
                                        Html.fromHtml(responseWrapper.data.get(i).alipayName +
                                                "<font color='#8A8A8A'><small>" + " (" + responseWrapper.data.get(i).alipayAccount + ")" + "</small>" + "</font>"));


                            } else {
                                bankNameView.setText("未绑定支付宝账号");
                            }
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(responseWrapper.message);
                        break;
                }
            }
        });

    }

    /**
     * Loads the selectable records for the current type, which is sent as the type field of a
     * WalletTypeInfo body.
     */
    public final void loadWithdrawalRecords() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_work_not_available);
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

        WalletTypeInfo walletTypeInfo = new WalletTypeInfo();
        walletTypeInfo.type = withdrawType;
        walletViewModel.fetchWithdrawRecords(token, walletTypeInfo).observe(this, new Observer<ResponseWrapper<List<WithdrawRecord>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<WithdrawRecord>> responseWrapper) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = responseWrapper.code;
                switch (code) {
                    case 200:
                        // The list is cleared before the new items are added, so a repeated load
                        // replaces the items instead of appending to them.
                        getAdapter().clear();
                        getAdapter().addItems(responseWrapper.data);
                        adapter.notifyDataSetChanged();
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(responseWrapper.message);
                        break;
                }
            }
        });
    }

    private LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public WithdrawRecordAdapter getAdapter() {
        return adapter;
    }

    /**
     * Launch helper that ignores a null activity and stores the type as an int, to match
     * getIntExtra in initView.
     */
    public static void start(Activity activity, String amount, int withdrawType) {

        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, WithDrawalNewActivity.class);
        intent.putExtra(availableAmountsKey, amount);
        intent.putExtra(amountTypeKey, withdrawType);

        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 2 reloads the account row; any other result or code
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    //绑定支付宝账号成功
                    //刷新账号信息
                    loadBankAccount();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped item and its id, which the submit methods send, then tells the
        // adapter which position to mark as selected.
        selectedRecord = adapter.getItem(position);
        selectedId = selectedRecord.id;
        adapter.setSelectedPosition(position);
    }
}
