/*
 * Runs the face-capture step. It opens with FACE_TYPE plus either a PerfectInfoBean under
 * FACE_INFO or a FaceVerifyRsp under FACE_TOKEN. The camera button checks camera and storage
 * permissions, then passes the type and info to CameraViewActivity. The submit button stays hidden
 * unless a permission is denied while faceType is 1. Pressing it sends faceInfo through register3
 * with the saved login token. Success stores the user, logs in to chat when possible and opens
 * main; failure sends a log report and shows a toast.
 */
package com.milavia.taohua.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.luck.picture.lib.permissions.PermissionChecker;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.PerfectInfoBean;
import com.milavia.taohua.main.ui.MainActivity;

import app.ui.base.SessionActivity;
import app.net.bean.LogBean;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.net.ResponseWrapper;
import app.chat.message.AccountManager;
import app.util.Logger;
import app.util.ToastUtil;
import app.widget.ToastUtils2;

public class PerfectFaceActivity extends SessionActivity implements View.OnClickListener {

    public TextView cameraButton;
    public TextView submitButton;
    /**
     * Filled from FACE_INFO; null when the screen was started with startWithToken.
     */
    public PerfectInfoBean faceInfo;
    /**
     * Defaults to 0 when the intent carries no FACE_TYPE.
     */
    public int faceType;

    /**
     * Recomputed on every camera click rather than cached.
     */
    public boolean hasPermissions;


    /**
     * A null context makes this a no-op; the type and bean become faceType and faceInfo.
     */
    public static void startWithInfo(Activity context, int type, PerfectInfoBean faceInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PerfectFaceActivity.class);
        intent.putExtra("FACE_TYPE", type);
        intent.putExtra("FACE_INFO", faceInfo);
        context.startActivity(intent);
    }

    /**
     * Used by LoginActivity with type 4; a null context is ignored.
     */
    public static void startWithToken(Activity context, int type, FaceVerifyRsp faceToken) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PerfectFaceActivity.class);
        intent.putExtra("FACE_TYPE", type);
        intent.putExtra("FACE_TOKEN", faceToken);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residence_info_3);
        initViews();
    }

    public final void initViews() {
        faceType = getIntent().getIntExtra("FACE_TYPE", 0);
        faceInfo = getIntent().getParcelableExtra("FACE_INFO");
        FaceVerifyRsp faceToken = (FaceVerifyRsp) getIntent().getSerializableExtra("FACE_TOKEN");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cameraButton = findViewById(R.id.btn_open_camera);
        submitButton = findViewById(R.id.btn_submit);
        // Hidden at first; only a permission denial with faceType 1 reveals it.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(PerfectFaceActivity.this);
        cameraButton.setOnClickListener(PerfectFaceActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_camera:
                // All three permissions must be granted. If any is missing, all three are
                // requested under code 1. Otherwise the camera opens with faceType and faceInfo,
                // which may be null.
                hasPermissions = PermissionChecker.checkSelfPermission(PerfectFaceActivity.this, Manifest.permission.CAMERA)
                        && PermissionChecker.checkSelfPermission(PerfectFaceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && PermissionChecker.checkSelfPermission(PerfectFaceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!hasPermissions) {
                    PermissionChecker.requestPermissions(PerfectFaceActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    CameraViewActivity.start(PerfectFaceActivity.this, faceType, faceInfo);
                }
                break;
            case R.id.btn_submit:
                submitPerfectInfo(faceInfo);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first denied entry triggers a single toast and stops the loop. For example, results
        // [granted, denied, granted] stop at index 1. faceType 1 shows submit and other types hide
        // it. If everything is granted nothing happens until the camera button is tapped again.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (faceType == 1) {
                            submitButton.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("请去系统权限设置打开权限");
                        } else {
                            submitButton.setVisibility(View.GONE);
                            ToastUtil.showToast("请去系统权限设置打开权限");
                        }
                        break;
                    }
                }
        }

    }

    /**
     * Sends the login token held by UserManager, not anything from the intent.
     */
    public final void submitPerfectInfo(PerfectInfoBean faceInfo) {
        showLoadingDialog("正在提交");
        LoginRepository.register3(UserManager.getInstance().getLoginToken(), faceInfo).observe(PerfectFaceActivity.this, new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> response) {
                hideLoadingDialog();
                if (response.getCode() == 200) {
                    UserInfo userInfo = response.getData();
                    UserManager.getInstance().getUserInfo().copy(userInfo);
                    UserManager.getInstance().saveLoginToken(userInfo.getAqsToken());
                    UserManager.getInstance().setAvatarUrl(userInfo.getThumHeadImg());
                    // Chat login is skipped when either the NIM account or token is empty; the
                    // profile fields below are still set.
                    if (!TextUtils.isEmpty(userInfo.getNimAccid()) && !TextUtils.isEmpty(userInfo.getNimToken())) {
                        LoginInfo authInfo = new LoginInfo(userInfo.getNimAccid(), userInfo.getNimToken());
                        AccountManager.getInstance().login(authInfo, true);
                    }
                    AccountManager.getInstance().setHeadImg(userInfo.getThumHeadImg());
                    AccountManager.getInstance().setNickName(userInfo.getNickName());
                    AccountManager.getInstance().setGender(userInfo.getGender());
                    PerfectFaceActivity.openMain(PerfectFaceActivity.this, PerfectFaceActivity.this);
                } else {
                    // Failure report: type 53, title step_three, the response code as text in p1
                    // and the message in p2. The toast falls back to fixed text when the message
                    // is empty.
                    LogBean info = new LogBean();
                    info.setType(53);
                    info.setTitle("step_three");
                    info.setP1(response.getCode() + "");
                    info.setP2(response.getMessage());
                    sendLogReport(info);
                    if (TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils2.makeText(PerfectFaceActivity.this, "提交失败", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    } else {
                        ToastUtils2.makeText(PerfectFaceActivity.this, response.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    private void sendLogReport(LogBean info) {
        submitLogReport(info);
    }

    public final void submitLogReport(LogBean info) {
        // The response content is ignored; the log line runs whatever the outcome.
        LoginRepository.reportLog(info).observe(PerfectFaceActivity.this, new Observer<ResponseWrapper<Void>>() {
            @Override
            public void onChanged(ResponseWrapper<Void> response) {
                Logger.log("log report,success");
            }
        });
    }

    public static void openMain(PerfectFaceActivity activity, Context context){
        activity.openMainActivity(context);
    }

    /**
     * Finishing keeps back navigation from main out of this screen.
     */
    public final void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        finish();
    }
}
