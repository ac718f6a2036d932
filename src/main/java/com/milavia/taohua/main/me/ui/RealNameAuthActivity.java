/*
 * Lets the user submit real-name verification (name, ID number, optional contact address and two
 * uploaded ID card photos) or, when opened with the read_only extra, view earlier submitted data
 * with inputs disabled. Tapping a photo area records the pending side in pendingImageType, checks
 * permissions and opens the gallery. The pick returns in onActivityResult and goes to
 * mediaUploader; its callback onMediaSelected hands the list to mediaPicker, and onUploadComplete
 * stores the result for that side. submitAuth validates the form, posts a RealNameAuthRequest
 * through the ApiRepository view model and returns to MainActivity on success.
 */
package com.milavia.taohua.main.me.ui;

import app.config.UserManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.activity.BaseActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.bean.RealNameAuthInfo;
import com.milavia.taohua.bean.RealNameAuthRequest;
import com.milavia.taohua.main.ui.MainActivity;

import app.support.ImagePicker;
import app.support.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import app.upload.model.UploadResult;

import app.net.ResponseWrapper;

import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;

import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ToastUtil;
import util.ValidateUtils;

import app.bank.bean.ApiRepository;

import app.ui.dialog.LoadingDialog;
import app.ui.dialog.ConfirmDialog2;

public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener, ImagePicker.UploadCallback, MediaSelectListener {

    public ImageView closeButton;

    public TextView submitButton;

    public LinearLayout frontImageLayout;

    public LinearLayout backImageLayout;

    public ImageView frontImage;

    public ImageView backImage;

    public EditText realNameEdit;

    public EditText idCardNoEdit;

    public EditText contactAddressEdit;

    public ApiRepository viewModel;

    public LoadingDialog loadingDialog;

    public MediaSelectionHelper mediaUploader;

    public ImagePicker mediaPicker;

    /** 人像面上传结果。 */
    public UploadResult frontImageInfo;

    /** 国徽面上传结果。 */
    public UploadResult backImageInfo;

    /** 当前选择的图片列表。 */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    /** 当前图片来源类型：1=人像面，2=国徽面。 */
    public int pendingImageType = 0;

    /**
     * Set from the read_only intent extra in initView; when true it hides submit, disables inputs
     * and makes onCreate load saved data instead of showing an empty form.
     */
    public boolean readOnly = false;

    /**
     * Opens the editable form; a null context is ignored silently.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealNameAuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as start, but adds read_only=true, which initView reads back into readOnly.
     */
    public static void startReadOnly(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealNameAuthActivity.class);
        intent.putExtra("read_only", true);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492948;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Drops the translucent bars and paints the status bar white with the light-status-bar
            // flag, so status icons are drawn dark and stay visible on the white background.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            // From Android Q on, the system may add a contrast scrim behind the navigation bar;
            // turning enforcement off keeps the bar as drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
        }

        // initView must run first, because it assigns readOnly and viewModel, which the check
        // below and loadAuthInfo both use.
        initView();
        if (readOnly) {
            loadAuthInfo();
        }
    }

    /**
     * 初始化页面和事件绑定。
     */
    public final void initView() {
        readOnly = getIntent().getBooleanExtra("read_only", false);
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        // The activity is passed as the MediaSelectListener and as ImagePicker's UploadCallback,
        // so results come back through onMediaSelected and onUploadComplete.
        mediaUploader = new MediaSelectionHelper(null, this);
        mediaPicker = new ImagePicker(this, this, this, this);

        closeButton = findViewById(R.id.iv_close);
        submitButton = findViewById(R.id.tv_submit);
        frontImageLayout = findViewById(R.id.ll_front_img);
        backImageLayout = findViewById(R.id.ll_back_img);
        frontImage = findViewById(R.id.im_front_img);
        backImage = findViewById(R.id.im_back_img);
        realNameEdit = findViewById(R.id.et_name);
        idCardNoEdit = findViewById(R.id.et_id_number);
        contactAddressEdit = findViewById(R.id.et_address);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        frontImageLayout.setOnClickListener(this);
        backImageLayout.setOnClickListener(this);

        // Editing is blocked by disabling the views; onClick also re-checks readOnly for the two
        // photo areas.
        if (readOnly) {
            submitButton.setVisibility(View.GONE);
            realNameEdit.setEnabled(false);
            idCardNoEdit.setEnabled(false);
            contactAddressEdit.setEnabled(false);
            frontImageLayout.setEnabled(false);
            backImageLayout.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_front_img:
                if (readOnly) {
                    return;
                }
                // Must be set before picking, because onUploadComplete reads it later to decide
                // which side the uploaded image fills.
                pendingImageType = 1;
                checkPermissionAndPick();
                break;
            case R.id.ll_back_img:
                if (readOnly) {
                    return;
                }
                pendingImageType = 2;
                checkPermissionAndPick();
                break;
            case R.id.tv_submit:
                submitAuth();
                break;
            default:
                break;
        }
    }

    /**
     * 检查媒体权限并触发相册选择。
     */
    public final void checkPermissionAndPick() {
        // Camera, write-storage and read-storage must all be granted; if any one is missing, no
        // gallery opens and an explanation dialog is shown instead.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Clears the previous pick so the next result starts from an empty list.
            if (selectedMedia != null && selectedMedia.size() > 0) {
                selectedMedia.clear();
            }
            PictureSelectorUtil.openGalleryFromActivity(RealNameAuthActivity.this, false, false, 1);

        } else {
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.setTitle(2131887220);
            dialog.setMessage("需要调用您的存储及摄像头权限，用于图片存储及上传。");
            dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming only requests the three permissions with request code 101;
                    // nothing here opens the gallery afterwards.
                    PermissionUtils.requestPermissions(RealNameAuthActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                }
            });
            dialog.show();
        }
    }

    /**
     * 提交认证信息。
     */
    public final void submitAuth() {
        // Checks run in a fixed order, and the first failure shows its toast and stops; the
        // contact address is never checked, so it may be empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886847);
            return;
        }

        // Input is trimmed, so a name made only of spaces counts as empty and hits the first
        // toast.
        String realName = realNameEdit.getText().toString().trim();
        String idCardNo = idCardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastRes(2131887070);
            return;
        }
        if (!ValidateUtils.isValidName(realName)) {
            ToastUtil.showToastRes(2131887072);
            return;
        }
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtil.showToastRes(2131887066);
            return;
        }
        if (!ValidateUtils.isValidIdCard(idCardNo)) {
            ToastUtil.showToastRes(2131887068);
            return;
        }
        // Both sides must have finished uploading, since their finalUrl values, not local paths,
        // go into the request.
        if (frontImageInfo == null) {
            ToastUtil.showToastRes(2131887078);
            return;
        }
        if (backImageInfo == null) {
            ToastUtil.showToastRes(2131887077);
            return;
        }

        // A missing token shows the logout dialog instead of sending the request.
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        // Shown here and dismissed in the observer, whatever response code comes back.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        RealNameAuthRequest request = new RealNameAuthRequest();
        request.idCardFrontImg = frontImageInfo.finalUrl;
        request.idCardBackImg = backImageInfo.finalUrl;
        request.realName = realName;
        request.idCardNo = idCardNo;
        request.contactAddress = contactAddressEdit.getText().toString().trim();

        viewModel.submitRealNameAuth(token, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                int code = response.code;
                if (code == 200) {
                    ToastUtil.showToast("认证信息提交成功");
                    goToMain();
                    return;
                }
                // These two codes are treated like a missing token: the logout dialog appears
                // instead of the server message.
                if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                    return;
                }
                ToastUtil.showToast(response.message);
            }
        });
    }

    public final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed; finish then closes this page as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 加载已提交的认证信息并回显。
     */
    public final void loadAuthInfo() {
        // Runs only in read-only mode; code 200 with null data leaves the form blank, and the same
        // two codes as in submitAuth lead to the logout dialog.
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        viewModel.getRealNameAuthInfo(token).observe(this, new Observer<ResponseWrapper<RealNameAuthInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RealNameAuthInfo> response) {
                int code = response.code;
                if (code == 200) {
                    RealNameAuthInfo info = response.data;
                    if (info != null) {
                        bindAuthInfo(info);
                    }
                    return;
                }
                if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                    return;
                }
                ToastUtil.showToast(response.message);
            }
        });
    }

    /**
     * 回显已提交的认证信息。
     */
    public final void bindAuthInfo(RealNameAuthInfo info) {
        // Empty fields leave the views as they were. Images are shown from their URLs only, so
        // frontImageInfo and backImageInfo stay null.
        if (!TextUtils.isEmpty(info.realName)) {
            realNameEdit.setText(info.realName);
        }
        if (!TextUtils.isEmpty(info.idCardNo)) {
            idCardNoEdit.setText(info.idCardNo);
        }
        if (!TextUtils.isEmpty(info.contactAddress)) {
            contactAddressEdit.setText(info.contactAddress);
        }
        if (!TextUtils.isEmpty(info.idCardFrontImg)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(this, frontImage, info.idCardFrontImg, 2131230817);
        }
        if (!TextUtils.isEmpty(info.idCardBackImg)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(this, backImage, info.idCardBackImg, 2131230816);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code CHOOSE_REQUEST starts an upload; a cancelled pick leaves earlier
        // images unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picked list replaces the contents of selectedMedia; the loading dialog stays up
            // until onMediaSelected dismisses it.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            selectedMedia.clear();
            selectedMedia.addAll(selectList);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            if (mediaUploader != null) {
                mediaUploader.handleMedia(selectedMedia);
            }
            PictureSelector.obtainMultipleResult(data).clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both helpers and clears the selection when the page is destroyed.
        if (mediaUploader != null) {
            mediaUploader.release();
            mediaUploader = null;
        }
        if (mediaPicker != null) {
            mediaPicker.release();
            mediaPicker = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onUploadComplete(List<UploadResult> mediaList, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null or empty result shows msg, and both stored results keep their earlier values.
        if (mediaList == null || mediaList.size() == 0) {
            ToastUtil.showToast(msg);
            return;
        }
        // Only the first result is used: pendingImageType 1 fills the front side, 2 the back, and
        // any other value, such as the initial 0, drops it.
        UploadResult mediaInfo = mediaList.get(0);
        if (pendingImageType == 1) {
            frontImageInfo = mediaInfo;
            ImageLoader.getInstance().loadImageWithPlaceholder(this, frontImage, mediaInfo.finalUrl, 2131230817);
            ToastUtil.showToast("人像面上传成功");
        } else if (pendingImageType == 2) {
            backImageInfo = mediaInfo;
            ImageLoader.getInstance().loadImageWithPlaceholder(this, backImage, mediaInfo.finalUrl, 2131230816);
            ToastUtil.showToast("国徽面上传成功");
        }
    }

    @Override
    public void onMediaSelected(List<LocalMedia> result, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Null and empty results get the same toast and stop before any upload.
        if (result == null) {
            ToastUtil.showToastRes(2131886319);
            return;
        }
        if (result.size() == 0) {
            ToastUtil.showToastRes(2131886319);
            return;
        }
        // Replaces the list reference, so selectedMedia now holds what the helper returned rather
        // than the list onActivityResult filled.
        selectedMedia = result;
        openPicker();
    }

    /**
     * 将已选择的图片交给 mediaPicker 处理。
     */
    public final void openPicker() {
        // Uploads the current selectedMedia; the result arrives in onUploadComplete, which
        // dismisses the loading dialog again.
        mediaPicker.upload(1, 21, selectedMedia);
    }

}
