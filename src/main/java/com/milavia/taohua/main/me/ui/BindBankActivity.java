/*
 * Shows and saves the user's bank card details. On start it fetches the stored cards through
 * ApiRepository with the login token. An empty result leaves a blank form in bind mode; otherwise
 * the form is filled and the screen switches to update mode, keeping the card id. submit checks
 * the five fields locally, builds a BindBankReq with the id only in update mode, sends it through
 * perfectUserInfo and opens the wallet screen on success. Both requests first check connectivity
 * and a non-empty token. Codes 4000302 and 4000353 from either request show the logout dialog.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavia.taohua.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bank.bean.ApiRepository;
import app.bank.bean.BindBankReq;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.widget.ToastUtils2;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

public class BindBankActivity extends BaseActivity implements View.OnClickListener  {
    public TextView backButton;// 返回按钮
    public TextView bindTitle;// 标题
    public TextView bindHint;// 提示
    /**
     * It is obtained through ViewModelProvider, so the instance is scoped to this activity and
     * survives configuration changes.
     */
    public ApiRepository bankViewModel;
    /**
     * This starts true, so if loading is skipped or fails, a submit is treated as a new card and
     * sent without an id.
     */
    public boolean isEditMode = true;
    /**
     * This holds the server id of the shown card as text; submit parses it back with
     * Integer.valueOf in update mode.
     */
    public String bankId;
    public TextView saveButton;// 绑卡/保存
    public EditText nameInput;// 姓名
    public EditText accountInput;// 银行卡
    public EditText idCardInput;// 身份证
    public EditText phoneInput;// 手机号
    public EditText bankNameInput;// 银行名称
    public BindBankReq bankInfo;
    public LoadingDialog loadingDialog;

    public static void start(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindBankActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because loading shows the dialog and writes the title views.
        initViewModel(); //加载
    }

    public final void initView() {
        loadingDialog = new LoadingDialog(this);
        backButton = findViewById(R.id.bind_bank_return);
        saveButton = findViewById(R.id.bind_bank_save);
        nameInput = findViewById(R.id.bind_bank_name_input);
        accountInput = findViewById(R.id.bind_bank_number_input);
        idCardInput = findViewById(R.id.bind_bank_id_card_input);
        phoneInput = findViewById(R.id.bind_bank_phone_number_input);
        bankNameInput = findViewById(R.id.bind_bank_bank_name_input);
        bindTitle = findViewById(R.id.bind_bank_title);
        bindHint = findViewById(R.id.bind_bank_title_tips);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void initViewModel() {
        bankViewModel = new ViewModelProvider(this).get(ApiRepository.class);
        loadBankInfo();
    }

    public final void loadBankInfo() {
        // When offline, only a toast appears and no request is made, so the form stays in bind
        // mode.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.no_network_tip);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        if (null != loadingDialog) { loadingDialog.show(); }
        bankViewModel.getBanks(token).observe(this, new Observer<ResponseWrapper<List<BindBankReq>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<BindBankReq>> responseBody) {
                if (loadingDialog != null) { loadingDialog.dismiss(); }
                switch(responseBody.code) {
                    case 200:
                        // isEditMode true means the server has no card, so a new card is sent
                        // without an id. False means a card exists and its id goes with the
                        // update. A null list counts as no card.
                        if (responseBody.getData() == null || responseBody.getData().isEmpty()) {
                            isEditMode = true;
                            bindTitle.setText(R.string.bind_bank);
                            bindHint.setText(R.string.bind_my_bank);
                        } else {
                            isEditMode = false;
                            fillBankInfo(responseBody.data);
                            bindTitle.setText(R.string.bank_tip);
                            bindHint.setText(R.string.bank_hint);
                        }
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(responseBody.message);
                        break;
                }
            }
        });
    }

    /**
     * Every item overwrites the same fields, so with several cards the last one stays shown and
     * its id ends up in bankId. Each cursor moves to the end of its text. The setSelection calls
     * need all five text values to be non-null.
     */
    public final void fillBankInfo(List<BindBankReq> list) {
        for (int i = 0; i < list.size(); i++) {
            bankId = list.get(i).id + "";
            nameInput.setText(list.get(i).accName);
            accountInput.setText(list.get(i).accNo);
            idCardInput.setText(list.get(i).certNo);
            phoneInput.setText(list.get(i).bankPhone);
            bankNameInput.setText(list.get(i).bankName);
            nameInput.setSelection(list.get(i).accName.length());
            accountInput.setSelection(list.get(i).accNo.length());
            idCardInput.setSelection(list.get(i).certNo.length());
            phoneInput.setSelection(list.get(i).bankPhone.length());
            bankNameInput.setSelection(list.get(i).bankName.length());
            // The save button is relabelled for editing whenever at least one card is shown.
            saveButton.setText("修改");
        }
    }

    @Override
    public int getLayoutId() { return R.layout.activity_bind_bank; }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.bind_bank_return:
                finish();
                break;
            case R.id.bind_bank_save:
                submit();
                break;
            default:
                break;
        }
    }

    public final void submit() {
        // All five fields are read once before validation; the checks below stop at the first
        // failure with its own toast.
        String number = accountInput.getText().toString();
        String name = nameInput.getText().toString();
        String idCard = idCardInput.getText().toString();
        String phoneNum = phoneInput.getText().toString();
        String bankName = bankNameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastRes(R.string.enter_name);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToastRes(R.string.enter_card_number);
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastUtil.showToastRes(R.string.enter_bank_name);
            return;
        }
        // The phone number must be exactly 11 digits starting with 1. For example, "13800000000"
        // passes, while a 10-digit number or one starting with 2 fails. An empty field also fails
        // here and gets the format toast.
        if (!phoneNum.matches("[1]\\d{10}")) {
            ToastUtils2.makeText(this, "手机号码格式错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastUtil.showToastRes(R.string.enter_card_phone);
            return;
        }
        // The ID number is checked only for a length of 18; its characters are not checked.
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            ToastUtil.showToastRes(R.string.enter_card_id);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.no_network_tip);
            return;
        }
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        if (null != loadingDialog) { loadingDialog.show(); }
        // Both branches set the same five fields; the update branch also sends the existing card
        // id, so the server updates that card instead of adding a new one.
        if (isEditMode) {
            bankInfo = new BindBankReq();
            bankInfo.accName = name;
            bankInfo.accNo = number;
            bankInfo.certNo = idCard;
            bankInfo.bankPhone = phoneNum;
            bankInfo.bankName = bankName;
        } else if (!isEditMode) {
            bankInfo = new BindBankReq();
            bankInfo.accName = name;
            bankInfo.accNo = number;
            bankInfo.certNo = idCard;
            bankInfo.bankPhone = phoneNum;
            bankInfo.bankName = bankName;
            // bankId is always filled when isEditMode is false, because the load callback sets
            // both together.
            bankInfo.id = Integer.valueOf(bankId);
        }
        bankViewModel.perfectUserInfo(token, bankInfo).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseBody) {
                if (loadingDialog != null) { loadingDialog.dismiss(); }
                switch(responseBody.code) {
                    case 200:
                        // The toast depends on the mode. The wallet screen then opens with
                        // argument 1, and this screen is not finished, so it stays on the back
                        // stack.
                        if (isEditMode) {
                            ToastUtil.showToast("绑卡成功！");
                        } else if (!isEditMode) {
                            ToastUtil.showToast("修改成功！");
                        }
                        WalletNewActivity.start(BindBankActivity.this, 1);// 成功后跳转到钱包页面
                        break;
                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(responseBody.message);
                        break;
                }
            }
        });
    }
}
