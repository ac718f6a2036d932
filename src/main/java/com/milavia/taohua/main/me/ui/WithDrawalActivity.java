/*
 * Runs a withdrawal screen for two kinds of balance, chosen by the type extra: type 1 shows an
 * amount passed in the intent, and type 2 asks the server for the current balance. On start it
 * also fetches the bound bank cards, and a card must be bound before the submit button goes any
 * further. Submitting first gets a verify token from the face-login call and starts the
 * real-identity SDK with it. Only an AUDIT_PASS result sends the cash or flower withdrawal
 * request. Each request shows the shared loading dialog, dismisses it in its observer, and then
 * branches on the reply code.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.net.bean.FaceLoginInfo;
import app.net.bean.PayInfo;
import app.net.bean.ResultFlag;
import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NoticeDialog;
import app.ui.dialog.WithdrawConfirmDialog;
import app.bank.bean.ApiRepository;
import app.bank.bean.BindBankReq;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.widget.ToastUtils2;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.StringCheckUtil;
import app.util.ToastUtil;

import java.util.List;

/**
 * 提现页面
 */
public class WithDrawalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the amount string; type 1 displays it and puts it through the minimum
     * check before withdrawing.
     */
    public static String availableAmountsKey = "AVAILABLEAMOUNTS";
    /**
     * Intent extra key for the withdrawal type, read as a string and parsed to an int wherever it
     * is compared with 1 or 2.
     */
    public static String amountTypeKey = "AMOUNTTYPE";
    public TextView backButton, balanceView, accountView, submitButton, bindTipView;
    /**
     * Shared by every request in the class: each one shows it before the call, and its observer
     * dismisses it through getLoadingDialog().
     */
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    /**
     * Kept as the raw string from the intent and parsed again on each use, so "1" selects the cash
     * path, "2" the flower path, and any other value matches neither.
     */
    public String withdrawType;
    public String amount;
    /**
     * Stays false until loadBankCards gets a 200 reply with a non-empty list, so a tap on submit
     * before that reply arrives opens the bind page.
     */
    public boolean bankBound;
    /**
     * Set only from a 200 reply of loadBalance that carries data; while it is null, the type 2
     * submit shows a toast instead of the confirm dialog.
     */
    public String availableBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because initData writes to balanceView and
        // bindTipView.
        initView();
        initData(getIntent());
    }

    public final void initView() {

        backButton = findViewById(R.id.tv_back);
        accountView = findViewById(R.id.tv_account);
        balanceView = findViewById(R.id.tv_balance);
        submitButton = findViewById(R.id.btn_submit);
        bindTipView = findViewById(R.id.tv_bind_tip);

        //提交
        submitButton.setOnClickListener(this);

        //返回
        backButton.setOnClickListener(this);

    }

    /**
     * The view model comes from ViewModelProvider scoped to this activity, so it lives across
     * configuration changes for as long as the activity does.
     */
    public final void initData(Intent intent) {
        //进度条
        loadingDialog = new LoadingDialog(this);

        //view model
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        //初始化数据
        withdrawType = intent.getStringExtra(amountTypeKey);
        amount = intent.getStringExtra(availableAmountsKey);

        // Type 1 shows the intent amount and hides the bind tip; type 2 shows the tip and fills
        // the balance only once loadBalance replies. The card request below runs for both types.
        if (Integer.valueOf(withdrawType) == 1) {
            balanceView.setText(amount+"元");
            bindTipView.setVisibility(View.GONE);
        } else if (Integer.valueOf(withdrawType) == 2) {
            bindTipView.setVisibility(View.VISIBLE);
            //请求最新余额
            loadBalance();
        }

        //请求绑定的银行卡
        loadBankCards();
    }

    /**
     * Fetches the bound cards and records the outcome in bankBound; with no network or no login
     * token it stops early and leaves bankBound false.
     */
    public final void loadBankCards() {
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

        // The LiveData is observed with this activity as owner, so the callback runs on the main
        // thread and is removed once the activity is destroyed.
        viewModel.getBanks(token).observe(this, new Observer<ResponseWrapper<List<BindBankReq>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<BindBankReq>> responseWrapper) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = responseWrapper.code;
                switch (code) {
                    case 200:

                        // Inside case 200 the code test always holds, so only the data check
                        // decides; null data leaves both the account text and bankBound unchanged.
                        if (code == 200 && responseWrapper.getData() != null) {
                            if (!responseWrapper.getData().isEmpty()) {
                                bankBound =  true;
                                // Every card writes to the same view, so with cards A then B the
                                // masked number of B is what stays on screen.
                                for (int i = 0; i < responseWrapper.getData().size(); i++) {
                                    getAccountView().setText(StringCheckUtil.maskCardNumber(responseWrapper.getData().get(i).accNo));
                                }
                            }else {
                                // With an empty list, the account row turns into a link that opens
                                // the bind card page.
                                getAccountView().setText("添加银行卡");
                                getAccountView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BindBankActivity.start(WithDrawalActivity.this);
                                    }
                                });
                                bankBound =  false;
                            }
                        }
                        break;
                    // These two codes, here and in every other observer, open the logout dialog
                    // instead of showing the server message.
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
     * Called only for type 2; it asks the server for the withdrawable balance, and the reply may
     * instead send the user to bind a card or to the real-name page.
     */
    public final void loadBalance() {
        if (!NetworkUtils.isNetworkAvailable(WithDrawalActivity.this)) {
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

        // An empty ResultFlag is sent as the request body; no field is set on it here.
        ResultFlag info = new ResultFlag();
        viewModel.withdrawGoldStep1(token, info).observe(this, new Observer<ResponseWrapper<PayInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<PayInfo> apiResponse) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = apiResponse.code;
                switch (code) {
                    case 200:

                        if (code == 200) {
                            //可提现余额
                            if (apiResponse.data != null) {
                                // The displayed balance comes from money, while content is kept as
                                // the amount for the confirm dialog, so the two values come from
                                // separate reply fields.
                                getBalanceView().setText(apiResponse.data.money+"元");
                               setAvailableBalance(apiResponse.data.content);
                            }else {
                                // A 200 reply with no data shows zero but leaves availableBalance
                                // as it was, which is null on a first load.
                                getBalanceView().setText("0.00元");
                            }
                        }

                        break;
                    // Code 4000803 opens the bind card page and 4000804 opens the real-name page;
                    // both still toast the server message.
                    case 4000803:
                        BindBankActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
                        break;
                    case 4000804:
                        RealIdentityNewActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_submit: {
                String token = UserManager.getInstance().getLoginToken();
                // The bound-card check comes first for both types, so no verification starts until
                // loadBankCards has seen at least one card.
                if (!bankBound) {
                    BindBankActivity.start(WithDrawalActivity.this);
                    return;
                }
                // Type 1 starts verification straight away; its amount check happens later, in
                // sendCashWithdrawalRequest, after the audit passes.
                if (Integer.valueOf(withdrawType) == 1) {

                    fetchVerifyToken(token);
                } else if (Integer.valueOf(withdrawType) == 2) {
                    // Type 2 first asks the user to confirm the server balance, and only onConfirm
                    // goes on to fetchVerifyToken with the token read at tap time.
                    if (availableBalance != null) {
                        WithdrawConfirmDialog withdrawConfirmDialog =  new WithdrawConfirmDialog(this);
                        withdrawConfirmDialog.setAmount(availableBalance);
                        withdrawConfirmDialog.setOnConfirmListener(new WithdrawConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                fetchVerifyToken(token);
                            }
                        });
                        withdrawConfirmDialog.show();
                    }else{
                        ToastUtil.showToast("暂无可提现余额");
                    }
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Realman校验回调
     */
    public final ALRealIdentityCallback createVerifyCallback() {
        return new ALRealIdentityCallback() {

            @Override
            public void onAuditResult(ALRealIdentityResult auditResult, String s) {

                // A pass routes by the same type as the submit button: type 1 sends the cash
                // request and type 2 the flower request. AUDIT_FAIL and AUDIT_NOT share one error
                // toast, and any other result does nothing.
                if (auditResult == ALRealIdentityResult.AUDIT_PASS) {
                    if (Integer.valueOf(getWithdrawType()) == 1) {
                        sendCashWithdrawalRequest();
                    } else if (Integer.valueOf(getWithdrawType()) == 2) {
                        sendFlowerWithdrawalRequest();
                    }
                } else if (auditResult == ALRealIdentityResult.AUDIT_FAIL) {
                    showErrorToast();
                } else if (auditResult == ALRealIdentityResult.AUDIT_NOT) {
                    showErrorToast();
                }
            }
        };
    }

    private String getWithdrawType() {
        return withdrawType;
    }

    /**
     * Asks the login repository for a verify token; only a 200 reply carrying a non-null token
     * continues, and any other reply ends the flow with no message.
     */
    public final void fetchVerifyToken(String token) {
        LoginRepository.faceLogin(token).observe(this, new Observer<ResponseWrapper<FaceLoginInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<FaceLoginInfo> responseWrapper) {

                if (responseWrapper.code == 200) {
                    if (responseWrapper.data != null && responseWrapper.data.verifyToken != null) {
                        startRealIdentityVerify(responseWrapper.data.verifyToken);
                    }
                }
            }
        });
    }

    /**
     * Starts the native real-identity check, and the callback from createVerifyCallback decides
     * what happens after the user finishes.
     */
    public final void startRealIdentityVerify(String verifyToken) {
        if (verifyToken != null) {
            CloudRealIdentityTrigger.startVerifyByNative(this, verifyToken, createVerifyCallback());
        }
    }

    /**
     * Second step of the flower withdrawal, sent after the identity check passes; the body is
     * again only an empty ResultFlag alongside the token.
     */
    public final void sendFlowerWithdrawalRequest() {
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

        ResultFlag info = new ResultFlag();
        viewModel.withdrawGoldStep2(token, info).observe(this, new Observer<ResponseWrapper<PayInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<PayInfo> apiResponse) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }

                int code = apiResponse.code;
                switch (code) {
                    case 200: {
                        //提交申请成功，弹输窗

                        NoticeDialog dialog = new NoticeDialog();
                        // Confirming the success dialog opens the wallet page with 2, the flower
                        // type, where the cash path passes 1.
                        dialog.show(getSupportFragmentManager(),"CashWithdrawalSuccessDialog");
                        dialog.setListener(new NoticeDialog.OnNoticeConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //start wallet page
                                WalletNewActivity.start(WithDrawalActivity.this, 2);
                            }
                        });

                    }
                    break;
                    case 4000803:
                        BindBankActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
                        break;
                    case 4000804:
                        RealIdentityNewActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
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
     * Cash withdrawal sent after a passed audit; it re-checks the network and the intent amount
     * before calling the server.
     */
    public final void sendCashWithdrawalRequest() {
        LogUtils.debug(pageName, "sendCashWithdrawalRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_work_not_available);
            return;
        }

        if (amount == null) return;

        // The amount is parsed as a double and must be at least 10: "9.99" shows the minimum tip
        // and returns, while "10" or "10.00" goes on. A null amount has already returned above
        // without any message.
        if (Double.valueOf(amount) < 10) {
            ToastUtil.showToastRes(R.string.msg_withdrame_min_tip);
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

        ResultFlag info = new ResultFlag();
        // The body is an empty ResultFlag; the amount checked above only decides whether the call
        // is made.
        viewModel.postRequest(token, info).observe(this, new Observer<ResponseWrapper<Object>>() {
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
                        // Confirming here opens the wallet page with 1, the cash type.
                        dialog.show(getSupportFragmentManager(),"CashWithdrawalSuccessDialog");
                        dialog.setListener(new NoticeDialog.OnNoticeConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //start wallet page
                                WalletNewActivity.start(WithDrawalActivity.this, 1);
                            }
                        });

                    }
                    break;
                    case 4000803:
                        BindBankActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
                        break;
                    case 4000804:
                        RealIdentityNewActivity.start(WithDrawalActivity.this);
                        ToastUtil.showToast(apiResponse.message);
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
     * Shown for both the failed and the not-done audit results from createVerifyCallback.
     */
    public final void showErrorToast() {

        ToastUtils2.makeText(this, R.string.str_call_recorder_fail_content, ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();

    }

    /**
     * The getters below give the anonymous observers a path back to the activity's fields.
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public TextView getBalanceView() {
        return balanceView;
    }

    public TextView getAccountView() {
        return accountView;
    }

    /**
     * Assigns the new value and returns it; loadBalance ignores the return.
     */
    public String setAvailableBalance(String availableBalance) {
        return this.availableBalance = availableBalance;
    }
}
