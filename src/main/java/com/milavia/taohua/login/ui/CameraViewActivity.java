package com.milavia.taohua.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.lifecycle.Observer;

import com.hwangjr.rxbus.RxBus;
import com.milavia.taohua.R;
import com.milavia.taohua.login.mode.PerfectInfoBean;

import java.io.ByteArrayOutputStream;

import app.config.UserManager;
import app.login.net.FaceVerifyRsp;
import app.login.net.LoginRepository;
import app.login.net.UploadFaceImgReq;
import app.net.ResponseWrapper;
import app.support.FaceVerifyHelper;
import app.ui.base.SessionActivity;

/**
 * Takes a face photo with the camera, sends it for comparison (userface/uploadFaceImg) and runs
 * the face verification. A pass is announced as "ENTER_FACE_SUCCESS"; a device without a camera,
 * a failed comparison or a cancelled photo opens the failure page.
 */
public class CameraViewActivity extends SessionActivity implements FaceVerifyHelper.VerifyCallback {

    private static final int REQUEST_CAPTURE = 1;

    public int faceType;
    public PerfectInfoBean faceInfo;
    public FaceVerifyHelper verifyHelper;

    public static void start(Activity context, int faceType, PerfectInfoBean faceInfo) {
        Intent intent = new Intent(context, CameraViewActivity.class);
        intent.putExtra("FACE_TYPE", faceType);
        intent.putExtra("FACE_INFO", faceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceType = getIntent().getIntExtra("FACE_TYPE", 0);
        faceInfo = getIntent().getParcelableExtra("FACE_INFO");
        verifyHelper = new FaceVerifyHelper(this, this, this, this);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || capture.resolveActivity(getPackageManager()) == null) {
            fail(getString(R.string.face_no_camera));
            return;
        }
        if (savedInstanceState == null) {
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (resultCode != RESULT_OK || photo == null) {
            fail(getString(R.string.face_capture_cancelled));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        UploadFaceImgReq req = new UploadFaceImgReq();
        req.user_id = UserManager.getInstance().getUserInfo().getId();
        req.face_img = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        showLoadingDialog("正在比对");
        LoginRepository.uploadFaceImg(UserManager.getInstance().getLoginToken(), req)
                .observe(this, new Observer<ResponseWrapper<FaceVerifyRsp>>() {
                    @Override
                    public void onChanged(ResponseWrapper<FaceVerifyRsp> response) {
                        hideLoadingDialog();
                        if (response.getCode() == 200 && response.getData() != null) {
                            verifyHelper.startVerify(response.getData(), 4);
                        } else {
                            fail(response.getMessage());
                        }
                    }
                });
    }

    public final void fail(String message) {
        PerfectFaceFailActivity.startWithMessage(this, message, faceType, faceInfo);
        finish();
    }

    @Override
    public void onVerifyPassed() {
        RxBus.get().post("ENTER_FACE_SUCCESS", true);
        finish();
    }

    @Override
    public void onVerifyRetry() {
        fail(getString(R.string.face_verify_failed));
    }
}
