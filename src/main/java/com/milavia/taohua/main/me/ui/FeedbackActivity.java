package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.milavia.taohua.R;

import app.config.UserManager;
import app.net.ResponseWrapper;
import app.net.bean.ImageTextParm;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

/**
 * 意见反馈: the user writes a message and sends it to aqs/uapi/auth/feedback.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public EditText contentInput;
    public LoadingDialog loadingDialog;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentInput = findViewById(R.id.feedback_content_input);
        findViewById(R.id.feedback_back_button).setOnClickListener(this);
        findViewById(R.id.feedback_submit_button).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_back_button) {
            finish();
        } else if (id == R.id.feedback_submit_button) {
            submitFeedback();
        }
    }

    public final void submitFeedback() {
        LogUtils.debug(pageName, "sendFeedbackRequest()......");
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastRes(R.string.feedback_content_empty);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.net_invalid);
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
        ImageTextParm parm = new ImageTextParm();
        parm.content = content;
        viewModel.submitFeedback(token, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (response.code) {
                    case 200:
                        ToastUtil.showToastRes(R.string.feedback_success);
                        finish();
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
}
