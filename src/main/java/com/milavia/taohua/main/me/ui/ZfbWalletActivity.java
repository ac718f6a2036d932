/*
 * Lets the user bind an Alipay withdrawal account, or change the one already bound, by entering
 * the account and the holder's name. onCreate builds the views and then loads the user's bank
 * entries through the ApiRepository view model. The first entry with a non-empty alipayName fills
 * both inputs, stores its id in accountId and clears bindMode. The bind button validates both
 * inputs, and submitBinding then posts them, adding accountId only when bindMode is false. A
 * success finishes with RESULT_OK for the caller that used start; codes 4000302 and 4000353 open
 * the logout dialog, and any other code toasts the server message.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.activity.BaseActivity;
import app.bank.bean.AlipayAccount;
import app.bank.bean.ApiRepository;
import app.bank.bean.BindBankReq;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.ui.dialog.LoadingDialog;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.ToastUtils2;

import java.util.List;

/**
 * 支付宝 钱包
 */
public class ZfbWalletActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public EditText accountInput, nameInput;
    public TextView bindButton;
    /**
     * Starts false. A successful loadBindingInfo sets it to true and back to false once an entry
     * has an alipayName. submitBinding reads this flag to decide whether to send accountId.
     */
    public boolean bindMode;  //改变提交方式的标志  true--绑定     false--修改
    /**
     * Id of the entry that filled the form in loadBindingInfo; submitBinding copies it into the
     * request only when bindMode is false.
     */
    public int accountId;
    /**
     * Created in initView; each request here shows it before sending and dismisses it first thing
     * in its observer.
     */
    public LoadingDialog loadingDialog;
    /**
     * Fetched from ViewModelProvider in both initView and initViewModel; for the same activity and
     * class both calls yield the same instance.
     */
    public ApiRepository viewModel;

    /**
     * Runs after initView, so the loading dialog and the inputs the load's observer writes into
     * already exist.
     */
    public final void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ApiRepository.class);
        loadBindingInfo();
    }

    public final void initView() {

        loadingDialog = new LoadingDialog(this);


        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ApiRepository.class);
        accountInput = findViewById(R.id.alipay_account);
        bindButton = findViewById(R.id.bind);
        nameInput = findViewById(R.id.et_alipay_name);
        backButton = findViewById(R.id.return_btn);

        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb_wallet;
    }

    /**
     * Sets RESULT_OK with an empty Intent, so the activity that opened this screen through start
     * gets it back under request code 2.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches the user's bank entries to choose between bind and modify mode. With no network it
     * only toasts, and with an empty login token it only opens the logout dialog; in both cases no
     * request is sent and bindMode keeps its value.
     */
    public final void loadBindingInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_text_net_error);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The observer is bound to this activity's lifecycle, so no callback reaches it after the
        // activity is destroyed.
        viewModel.getBanks(aqsToken).observe(this, new Observer<ResponseWrapper<List<BindBankReq>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<BindBankReq>> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (objectResponseWrapper.code) {
                    case 200:
                        // Bind mode is assumed first; with null or empty data the loop below never
                        // runs and the form stays empty.
                        bindMode = true;
                        // 假如支付宝提现账号有效，将账号信息显示出来，进入修改模式
                        for (int i = 0; objectResponseWrapper.data != null && i < objectResponseWrapper.data.size(); i++) {
                            // Entries without an alipayName are passed over, and the break stops
                            // at the first filled one. Example: data [entry without name, entry
                            // with name] gives bindMode false and shows entry 1; a later filled
                            // entry would be ignored.
                            if (!TextUtils.isEmpty(objectResponseWrapper.data.get(i).alipayName)) {
                                // 假如支付宝提现账号有效，将账号信息显示出来，进入修改模式
                                bindMode = false;
                                accountInput.setText(objectResponseWrapper.data.get(i).alipayAccount);
                                nameInput.setText(objectResponseWrapper.data.get(i).alipayName);
                                accountId = objectResponseWrapper.data.get(i).id;
                                // The label changes only here; there is no branch that sets it
                                // back to the bind text.
                                bindButton.setText("修改");
                                break;
                            } else {
                                // 假如支付宝提现账号不存在，进入绑定模式
                                bindMode = true;
                            }
                        }
                        break;
                    // Both codes are handled as a lost login: the logout dialog is shown instead
                    // of a message.
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(objectResponseWrapper.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back and bind buttons get this listener in initView; any other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.bind:
                String aliAccount = accountInput.getText().toString();
                String aliName = nameInput.getText().toString();

                // An empty field shows its error toast inside checkInput and stops here, before
                // any network or token check.
                if (!checkInput(aliAccount, aliName)) {
                    return;
                }

                submitBinding(aliAccount, aliName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window so the focused input stays visible above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must come first, because initViewModel starts the load whose observer writes
        // into the views found there.
        initView();
        initViewModel();
    }

    /**
     * 检查共性输入参数
     */
    public final boolean checkInput(String alipayAccount, String alipayName) {
        // TextUtils.isEmpty treats only null or zero length as empty, so input made of spaces
        // passes. The account is checked first, so with both fields empty only the account toast
        // appears.
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtils2.makeText(ZfbWalletActivity.this, "请输入支付宝账号",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (TextUtils.isEmpty(alipayName)) {
            ToastUtils2.makeText(ZfbWalletActivity.this, "请输入姓名",
                    ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the form as an AlipayAccount. It has the same early exits as loadBindingInfo, and the
     * loading dialog is shown only once both checks pass.
     */
    public final void submitBinding(String aliAccount, String aliName) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.common_text_net_error);
            return;
        }
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // 组装提交的提现账户信息
        AlipayAccount alipayAccount = new AlipayAccount();
        alipayAccount.alipayAccount = aliAccount;
        alipayAccount.alipayName = aliName;
        // In modify mode the request carries the id of the loaded entry; in bind mode the id is
        // left unset.
        if (!bindMode) {
            alipayAccount.id = accountId;
        }
        // 提交账户信息
        viewModel.perfectUserInfo2(aqsToken, alipayAccount).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (objectResponseWrapper.code) {
                    case 200:
                        // bindMode is read when the reply arrives, not when the request was sent;
                        // both branches finish with RESULT_OK and differ only in the toast text.
                        if (isBindMode(ZfbWalletActivity.this)) {
                            ToastUtil.showToast("绑定成功！");
                            finishWithResult();
                        } else {
                            ToastUtil.showToast("修改成功！");
                            finishWithResult();
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;
                    default:
                        ToastUtil.showToast(objectResponseWrapper.message);
                }
            }
        });
    }

    /**
     * Reads bindMode of the given activity; submitBinding's observer uses it to pick the success
     * toast.
     */
    public static boolean isBindMode(ZfbWalletActivity zfbWalletActivity) {
        return zfbWalletActivity.bindMode;
    }

    /**
     * A null activity is ignored. The screen opens for a result under request code 2, which
     * finishWithResult answers with RESULT_OK.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ZfbWalletActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    public static LoadingDialog getLoadingDialog(ZfbWalletActivity zfbWalletActivity) {
        return zfbWalletActivity.loadingDialog;
    }

    public static TextView getBindButton(ZfbWalletActivity zfbWalletActivity) {
        return zfbWalletActivity.bindButton;
    }

    public static EditText getAccountInput(ZfbWalletActivity zfbWalletActivity) {
        return zfbWalletActivity.accountInput;
    }

    public static EditText getNameInput(ZfbWalletActivity zfbWalletActivity) {
        return zfbWalletActivity.nameInput;
    }

    /**
     * Writes accountId and returns the value it was given, so the call can be used as an
     * expression.
     */
    public static int setAccountId(ZfbWalletActivity zfbWalletActivity, int accountId) {
        zfbWalletActivity.accountId = accountId;
        return accountId;
    }

    /**
     * Writes bindMode and returns the value it was given.
     */
    public static boolean setBindMode(ZfbWalletActivity zfbWalletActivity, boolean bindModel) {
        zfbWalletActivity.bindMode = bindModel;
        return bindModel;
    }

    /**
     * Finishes the given activity with RESULT_OK, exactly as finishWithResult does.
     */
    public static void finishActivity(ZfbWalletActivity activity) {
        activity.finishWithResult();
    }
}
