/*
 * Collects the bank-account details passed in the launching Intent, lets the user pick one image
 * and upload it, and submits the account details to the server. Picking an image moves through
 * several steps: pick_layout click, then the gallery, onActivityResult, MediaSelectionHelper,
 * onMediaSelected, ImagePicker.upload and finally onUploadComplete. This activity is passed to
 * both helpers as their listener and callback, so each result arrives in the next method.
 * selectedMedia is the list shared along that path, and the loading dialog is shown before each
 * hand-off and dismissed when the matching callback arrives.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.config.UserManager;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.bank.bean.BindBankReq;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBankNextActivity extends BaseActivity implements View.OnClickListener, MediaSelectListener, ImagePicker.UploadCallback {
    public TextView backText;
    public TextView submitText;
    public ImageView photoView, secondPhotoView;
    public ConstraintLayout pickLayout, uploadLayout;
    /**
     * One list is reused across picks: onActivityResult refills it in place, and onMediaSelected
     * may replace it with the list handed back by the helper.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public MediaSelectionHelper mediaUploader;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    /**
     * Set only in onUploadComplete, to the first upload result; its finalUrl is what photoView
     * shows.
     */
    public UploadResult uploadedImage;
    public ImagePicker pictureSelectHelper;

    @Override
    public int getLayoutId() {
        return 2131492895;
    }

    @Override
    public void onMediaSelected(List<LocalMedia> selectedMedia, String source) {
        // The dialog opened in onActivityResult is closed first, so it does not stay up on the
        // early returns below.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (selectedMedia == null) {
            ToastUtil.showToastRes(2131886316);
            return;
        }

        if (selectedMedia.size() == 0) {
            ToastUtil.showToastRes(2131886316);
            return;
        }

        this.selectedMedia = selectedMedia;
        uploadSelectedMedia();
    }

    @Override
    public void onUploadComplete(List<UploadResult> uploadResult, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (uploadResult == null || uploadResult.size() == 0) {
            ToastUtil.showToast(message);
            return;
        }

        uploadedImage = uploadResult.get(0);
        Log.e("New", "图片地址：" + uploadedImage);
        ImageLoader.getInstance().loadImageWithPlaceholder(this, photoView, uploadedImage.finalUrl, 2131624090);
    }

    /**
     * Builds the request from five Intent extras; a missing extra leaves its field null. Network
     * and login token are checked before the repository call, and the reply only closes the dialog
     * and is logged.
     */
    public final void submitBankInfo() {
        Intent intent = getIntent();
        BindBankReq req = new BindBankReq();
        req.accName = intent.getStringExtra("ACCNAME");
        req.accNo = intent.getStringExtra("ACCNO");
        req.certNo = intent.getStringExtra("CERTNO");
        req.bankPhone = intent.getStringExtra("BANKPHONE");
        req.bankName = intent.getStringExtra("BANKNAME");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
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
        // ViewModelProvider hands back the same ApiRepository for this activity, so repeated
        // submits reuse one instance.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        viewModel.perfectUserInfo(token, req).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Log.e("New", "上传银行卡信息：" + result.toString());
            }
        });
    }

    public final void initView() {
        loadingDialog = new LoadingDialog(this);

        backText = findViewById(R.id.back_text);
        pickLayout = findViewById(R.id.pick_layout);
        uploadLayout = findViewById(R.id.upload_layout);
        photoView = findViewById(R.id.image_view);
        secondPhotoView = findViewById(R.id.image_view2);
        submitText = findViewById(R.id.submit_text);

        backText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        pickLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);

        // uploadSelectedMedia uses pictureSelectHelper without a null check, so both helpers must
        // exist before any pick can complete; onDestroy later releases and nulls them.
        mediaUploader = new MediaSelectionHelper(null, this);
        pictureSelectHelper = new ImagePicker(this, this, this, this);
    }

    public final void uploadSelectedMedia() {
        // The current selection is uploaded as it stands, and the outcome arrives in
        // onUploadComplete.
        pictureSelectHelper.upload(1, 21, selectedMedia);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result is handled; a cancelled pick leaves selectedMedia as
        // the pick click left it, already emptied.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectedMediaTmp = PictureSelector.obtainMultipleResult(data);
                // Cleared and refilled in place, so the list holds exactly the new pick, for
                // example one item after a single-mode choice.
                selectedMedia.clear();
                selectedMedia.addAll(selectedMediaTmp);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                if (mediaUploader != null) {
                    mediaUploader.handleMedia(selectedMedia);
                }
                PictureSelector.obtainMultipleResult(data).clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.submit_text:
                submitBankInfo();
                break;
            case R.id.pick_layout:
                // Emptying before the gallery opens means a cancelled pick leaves no earlier
                // selection behind.
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                PictureSelectorUtil.openGalleryFromActivity(this, false, false, PictureConfig.SINGLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released and nulled, then the media list is dropped; every step checks
        // for null first.
        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }
        if (pictureSelectHelper != null) {
            pictureSelectHelper.release();
            pictureSelectHelper = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }
}
