/*
 * Lets the user pick one photo, uploads it, adds it as an album entry, and refreshes the user
 * profile before closing the identity screen. The add-photo button opens the gallery.
 * onActivityResult hands the chosen media to ImagePicker, which calls back onUploadComplete. That
 * method keeps the first result and calls submitVerification, which posts the uploaded URL through
 * batchAddAlbums. On 200, loadUserDetail calls checkUser, updates the cached user if the reply
 * shows face auth, and finishes the activity. The button with the next-button id instead retitles
 * the activity and swaps in FaceRecognitionFragment.
 */
package app.identity.photo;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.auth.request.AutoLoginRequest;
import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.config.UserManager;
import app.login.net.LoginApi;
import app.net.NetworkClients;
import app.net.ResponseWrapper;
import app.net.bean.MediaUploadInfo;
import app.net.bean.UserInfo;
import app.support.EventBus;
import app.support.ImagePicker;
import app.ui.dialog.LoadingDialog;
import app.upload.model.UploadResult;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ToastUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

import java.util.ArrayList;
import java.util.List;

public class RealIdentityPhotoFragment2 extends BaseLazyFragment implements View.OnClickListener,
        ImagePicker.UploadCallback {

    public String TAG = "RealIdentityPhotoDeleteFragment";

    public RealIdentityActivity realIdentityActivity;

    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;

    /**
     * Created in initViews and released and cleared in onDestroyView.
     */
    public ImagePicker imagePicker;

    public List<LocalMedia> selectedMedia = new ArrayList<>();  // 用户选择的媒体列表

    /**
     * Set only in onUploadComplete, from result index 0; submitVerification returns early while it
     * is null.
     */
    public UploadResult selectedItem;  // 已上传的媒体信息

    public TextView addPhotoButton;
    public TextView submitButton;

    public final void initViews() {

        realIdentityActivity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(realIdentityActivity);

        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        // The fragment implements ImagePicker.UploadCallback, so upload results come back to
        // onUploadComplete.
        imagePicker = new ImagePicker(realIdentityActivity, this,
                this, this, true);

        addPhotoButton = rootView.findViewById(R.id.fragment_real_identity_photo_2_add_photo_button);
        submitButton = rootView.findViewById(R.id.fragment_real_identity_next_button);

        addPhotoButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 构建上传信息实体类
     */
    public final List<MediaUploadInfo> buildUploadList() {

        // Always builds exactly one entry from selectedItem, so selectedItem must be non-null;
        // submitVerification checks this before calling here.
        String aqsToken = UserManager.getInstance().getLoginToken();

        List<MediaUploadInfo> uploadList = new ArrayList<>();

        MediaUploadInfo item = new MediaUploadInfo();
        item.aqsToken = aqsToken;
        item.imageUrl = selectedItem.finalUrl;
        item.fileType = 1;
        item.fire = false;

        uploadList.add(item);

        return uploadList;
    }

    /**
     * 提交认证照片
     */
    public final void submitVerification() {

        // 检查网络连接
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            ToastUtil.showToastRes(R.string.check_network_connection);

            return;
        }

        // With no upload result yet there is nothing to submit, and no dialog has been shown.
        if (selectedItem == null) {

            return;
        }

        String token = UserManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(token)) {

            showReLoginDialog();

            return;
        }

        if (loadingDialog != null) {

            loadingDialog.show();
        }

        // The observer is tied to this fragment's lifecycle and dismisses the dialog on every
        // reply.
        final LiveData<ResponseWrapper<Object>> liveData = viewModel.batchAddAlbums(token, buildUploadList());

        liveData.observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> objectResponseWrapper) {

                if (loadingDialog != null) {

                    loadingDialog.dismiss();
                }

                int code = objectResponseWrapper.code;
                switch (code) {

                    // A 200 here does not close the screen; loadUserDetail shows the success toast
                    // and finishes after refreshing the user.
                    case 200:

                        // 获取最新的用户信息
                        loadUserDetail();

                        break;

                    case 4000302:

                    case 4000353:

                        // 需要重新登录
                        showReLoginDialog();

                        break;

                    default:

                        ToastUtil.showToast(objectResponseWrapper.message);

                        break;

                }


            }
        });

    }

    /**
     * 获取最新的用户信息
     */
    public final void loadUserDetail() {

        LogUtils.debug(TAG, "sendUserDetailRequest()......");

        // 显示对话框
        if (loadingDialog != null) {

            loadingDialog.show();
        }

        // The dialog is already showing at this point, so the empty-token branch must dismiss it
        // itself before returning.
        String aqsToken = UserManager.getInstance().getLoginToken();

        if (TextUtils.isEmpty(aqsToken)) {

            if (loadingDialog != null) {

                loadingDialog.dismiss();
            }

            // 需要重新登录
            showReLoginDialog();

            return;
        }

        // The request takes its location and device info from UserManager and a type of 2. It goes
        // straight to the LoginApi Retrofit service rather than through the view model.
        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);

        LiveData<ResponseWrapper<UserInfo>> liveData = NetworkClients.getLiveDataRetrofit()
                .create(LoginApi.class).checkUser(aqsToken, request);

        liveData.observe(this, new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> response) {

                // 隐藏对话框
                if (loadingDialog != null) {

                    loadingDialog.dismiss();
                }

                // Only reached after the photo submit returned 200, so an empty reply or a 200
                // without data still reports success and closes the screen.
                if (response == null || (response.code == 200 && response.data == null)) {

                    ToastUtil.showToastRes(R.string.submit_success);
                    realIdentityActivity.finish();

                    return;
                }

                int code = response.code;
                switch (code) {

                    case 200:

                        // 更新本地缓存用户信息
                        UserInfo item = response.data;
                        // Only a face-authenticated reply sets the cached user's flag to 1 and
                        // posts 5 on EventBus. With no cached user nothing is posted, but the
                        // success toast and finish still happen.
                        if (item.isFaceAuth()) {

                            // 更新本地缓存用户信息
                            if (UserManager.getInstance().getUserInfo() != null) {

                                UserManager.getInstance().getUserInfo().setFaceAuth(1);

                                Integer tag = Integer.valueOf(5);
                                EventBus.getInstance().post(tag);
                            }
                        }

                        ToastUtil.showToastRes(R.string.submit_success);
                        realIdentityActivity.finish();

                        break;

                    // Here only 4000302 opens the re-login dialog; 4000353 falls through to the
                    // default toast, unlike in submitVerification.
                    case 4000302:

                        // 需要重新登录
                        showReLoginDialog();

                        break;

                    default:

                        ToastUtil.showToast(response.message);

                        break;

                }

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:

                    // 图片选择成功
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // The field is replaced with the new picks, so only this selection is
                    // uploaded.
                    selectedMedia.clear();
                    selectedMedia.addAll(list);

                    imagePicker.upload(1, 21, selectedMedia);

                    // 清空已选择的媒体信息
                    List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // This clears a second list read from the same intent into a local that
                    // shadows the field; the field passed to upload keeps its items.
                    selectedMedia.clear();

                    break;

                default:

                    break;

            }
        }

    }

    @Override
    public void onUploadComplete(List<UploadResult> results, String uploadHint) {

        // 关闭对话框
        if (loadingDialog != null) {

            // Dismissed for every result, whether or not anything was uploaded.
            loadingDialog.dismiss();
        }

        // Null and empty results both show the hint text and leave selectedItem unchanged, so no
        // submission follows.
        if (results == null) {

            ToastUtil.showToast(uploadHint);

            return;
        }

        if (results.size() == 0) {

            ToastUtil.showToast(uploadHint);

            return;
        }

        // 提交认证照片
        selectedItem = results.get(0);
        // Only the first result is used, even if several came back.
        submitVerification();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (imagePicker != null) {

            // Released with the view and nulled, so a later view starts from a new picker made in
            // initViews.
            imagePicker.release();
            imagePicker = null;
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_real_identity_photo_2;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_real_identity_photo_2_add_photo_button:

                // 选择手机相册照片
                PictureSelectorUtil.openGalleryFromFragment(this, false, false, 1);

                break;

            case R.id.fragment_real_identity_next_button:

                // 替换标题栏标题
                realIdentityActivity.setTitle(R.string.face_recognition);

                // 显示人脸识别
                realIdentityActivity.replaceFragment(FaceRecognitionFragment.newInstance());

                break;

            default:
                break;

        }

    }
}
