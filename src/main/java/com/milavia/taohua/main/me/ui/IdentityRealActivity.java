/*
 * Picks one photo, uploads it and submits its URL to begin real identity verification. Tapping the
 * photo clears the selection and opens the gallery. onActivityResult copies the pick into
 * selectedMedia and hands it to the MediaSelectionHelper, and onMediaSelected, the
 * MediaSelectListener callback, stores the list it receives and uploads it through the
 * ImagePicker. onUploadComplete keeps the first UploadResult and shows its image; only after that
 * does the submit button send prepareGoddessApply with opType 1 and the image URL. A successful
 * reply disables the photo tap and opens IdentityFaceRecognitionActivity with the returned
 * RealIdentityInfo.
 */
package com.milavia.taohua.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.config.UserManager;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RealIdentityRequest;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.ClickUtils;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class IdentityRealActivity extends BaseActivity implements View.OnClickListener,
        MediaSelectListener, ImagePicker.UploadCallback {

    public ImageView photoPlaceholder, backButton;
    public TextView titleText;
    public RoundRectImageView photoView;
    public TextView submitButton;

    /**
     * Created in initViews with this activity as its second argument, and released and set to null
     * in onDestroy. onActivityResult checks it for null before use.
     */
    public MediaSelectionHelper imageUploader;
    public LoadingDialog loadingDialog;

    public ApiRepository viewModel;
    /**
     * Null until onUploadComplete receives a non-empty list, and submitRealIdentity refuses to
     * send while it is null. Each later successful upload replaces it.
     */
    public UploadResult uploadResult;

    public ImagePicker imageSelector;
    /**
     * The working list of picked media. It is cleared on each photo tap, refilled in
     * onActivityResult, then replaced by the list passed to onMediaSelected; onDestroy clears it
     * and sets it to null.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, IdentityRealActivity.class);
        context.startActivity(starter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ac_identity_real;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageUploader != null) {
            // onActivityResult checks imageUploader for null, so setting it to null here stops
            // media handling after destruction.
            imageUploader.release();
            imageUploader = null;
        }
        if (imageSelector != null) {
            imageSelector.release();
            imageSelector = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        imageUploader = new MediaSelectionHelper(null, this);

        photoPlaceholder = findViewById(R.id.photo_placeholder);
        titleText = findViewById(R.id.photo_tip_text);
        // This activity implements ImagePicker.UploadCallback, and onUploadComplete is where the
        // upload results arrive.
        imageSelector = new ImagePicker(this, this, this, this);
        photoView = findViewById(R.id.photo_view);
        submitButton = findViewById(R.id.submit_button);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // At creation uploadResult has not been set yet, so the unselected icon and dark tip color
        // are shown. onActivityResult switches to the selected look once a photo is picked.
        if (uploadResult == null) {
            photoPlaceholder.setImageResource(R.drawable.icon_real_photo);
            titleText.setTextColor(ResourceUtil.getColor(R.color.color_text_dark));
        } else {
            photoPlaceholder.setImageResource(R.drawable.icon_real_photo_selected);
            titleText.setTextColor(ResourceUtil.getColor(R.color.color_app));
        }

    }

    public final void initData() {
    }

    public void submitRealIdentity() {
        LogUtils.debug(pageName, "sendRealIdentityRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.text_network_connect_failed);
            return;
        }
        // Submission needs a finished upload. uploadResult is set only in onUploadComplete, so a
        // picked but not yet uploaded photo is not enough.
        if (uploadResult == null) {
            ToastUtil.showToastRes(R.string.text_real_identity_tips);
            return;
        }
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // 请求
        RealIdentityRequest request = new RealIdentityRequest();
        // Sends the uploaded image's finalUrl, the same URL loaded into photoView, rather than a
        // local path.
        request.imgUrl = uploadResult.finalUrl;
        request.opType = 1;
        viewModel.prepareGoddessApply(loginToken, request)
                .observe(this, new Observer<ResponseWrapper<RealIdentityInfo>>() {
                    @Override
                    public void onChanged(ResponseWrapper<RealIdentityInfo> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int code = response.code;
                        // Code 200 stops further photo changes and opens the face check with the
                        // returned data. Codes 4000302 and 4000353 open the logout dialog. Other
                        // codes show the server message and allow another submit.
                        switch (code) {
                            case 200:
                                // 请求成功后 取消照片的点击事件
                                photoView.setOnClickListener(null);
                                // 跳转到人脸识别界面
                                IdentityFaceRecognitionActivity.launch(IdentityRealActivity.this,
                                        response.data);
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

    public final void uploadSelectedMedia() {
        // Called from onMediaSelected after selectedMedia has been replaced with the helper's
        // list.
        imageSelector.upload(1, 21, selectedMedia);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Only RESULT_OK with request code CHOOSE_REQUEST is handled. A cancelled pick changes
                // nothing.
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The old selection is dropped, so only this pick is passed on.
                    selectedMedia.clear();
                    selectedMedia.addAll(selectList);
                    // onMediaSelected and onUploadComplete both dismiss this dialog.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    if (imageUploader != null) {
                        imageUploader.handleMedia(selectedMedia);
                    }
                    // The placeholder and tip color change as soon as a photo is picked, before
                    // the upload has finished or succeeded.
                    photoPlaceholder.setImageResource(R.drawable.icon_real_photo_selected);
                    titleText.setTextColor(ResourceUtil.getColor(R.color.color_app));
                    PictureSelector.obtainMultipleResult(data).clear();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back_button:
                finish();
                break;
            // 选择照片
            case R.id.photo_view:
                // 先清空已经选择的图片
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                // 再打开相册选择器
                PictureSelectorUtil.openGalleryFromActivity(this, false, false, 1);
                break;
            // 提交按钮
            case R.id.submit_button:
                // A rapid repeat tap returns here, so prepareGoddessApply is not sent twice in a
                // burst.
                if (ClickUtils.isFastClick()){
                    return;
                }
                submitRealIdentity();
                break;
        }
    }

    @Override
    public void onUploadComplete(List<UploadResult> resultList, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 没有返回值
        if (resultList == null || resultList.size() == 0) {
            // On a null or empty list only the message is shown, and any earlier uploadResult is
            // kept, so that earlier upload can still be submitted.
            ToastUtil.showToast(message);
        } else {
            // Only the first result is used.
            uploadResult = resultList.get(0);
            ImageLoader.getInstance().loadImageWithPlaceholder(this, photoView, uploadResult.finalUrl,
                    R.drawable.ic_photo_default);
        }
    }

    @Override
    public void onMediaSelected(List<LocalMedia> mediaList, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 图片选择结果为空
        if (mediaList == null) {
            ToastUtil.showToastRes(R.string.text_retrieve_photo_failed);
            return;
        }
        // An empty list is treated like null: a toast appears and no upload starts.
        if(mediaList.size() == 0){
            ToastUtil.showToastRes(R.string.text_retrieve_photo_failed);
            return;
        }
        // The helper's list replaces selectedMedia, so the upload uses exactly what the helper
        // returned.
        selectedMedia = mediaList;
        // 开始上传
        uploadSelectedMedia();
    }
}
