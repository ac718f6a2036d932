/*
 * Lets the user pick one photo, uploads it, adds the uploaded image to the album, and then
 * refreshes the stored user before closing the activity. A click on the pick button opens the
 * gallery, and the result arrives in onActivityResult, which hands it to the uploader. The
 * uploader reports back through onUploadComplete, which stores the first result in photoInfo and
 * starts the album request. The album request then chains into the user check on success. The
 * shared loadingDialog is dismissed as each response arrives, and a server code of 4000302 at
 * either step leads to the re-login dialog instead of a toast.
 */
package app.identity.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;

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
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ToastUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 真人认证
 */
public class RealIdentityPhotoFragment extends BaseLazyFragment implements View.OnClickListener, ImagePicker.UploadCallback {

    /**
     * Used only as the log tag in sendUserDetailRequest.
     */
    public String tag = "FeMaleRealIdentityPhotoDeleteFragment";
    public RealIdentityActivity activity;
    public TextView tipView;
    public TextView pickPhotoView;
    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;
    public ImagePicker photoUploader;
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Null until onUploadComplete receives a non-empty list, and removePhotos sends nothing while
     * it is null.
     */
    public UploadResult photoInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.frag_feature_certification_photo_delete;
    }

    /**
     * Runs from onActivityCreated, before any click or callback can use activity, loadingDialog or
     * viewModel. The null check matters because onDestroyView sets selectedMedia to null, so a
     * rebuilt view gets a fresh list.
     */
    public final void initViews() {
        activity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(activity);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        // The fragment implements ImagePicker.UploadCallback, so upload results come back to
        // onUploadComplete.
        photoUploader = new ImagePicker(activity, this, this, this, true);
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        tipView = rootView.findViewById(R.id.tv_look_example);
        pickPhotoView = rootView.findViewById(R.id.tv_pick_photo);

        tipView.setOnClickListener(this);
        pickPhotoView.setOnClickListener(this);
    }

    /**
     * Adds the uploaded photo to the album (album/batchAdd), then refreshes the user. A failure
     * at any step stops the chain and leaves the screen open.
     */
    public final void removePhotos() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.network_error);
            return;
        }
        // With no upload result there is no URL to add, so nothing is sent. The network check
        // runs first, so being offline still shows a toast.
        if (photoInfo == null) return;
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }
        if (loadingDialog != null) loadingDialog.show();
        // The list always holds exactly one entry built from photoInfo.
        List<MediaUploadInfo> list = buildDeleteRequests();
        viewModel.batchAddAlbums(loginToken, list).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> response) {
                // The dialog is dismissed before the code is checked, so it closes on every
                // outcome.
                if (loadingDialog != null) loadingDialog.dismiss();
                // Any non-200 code ends the chain here, so sendUserDetailRequest runs only after
                // the album request succeeds.
                if (response.getCode() != 200) {
                    // 登录失效
                    if (response.getCode() == 4000302) {
                        showReLoginDialog();
                        return;
                    }
                    ToastUtil.showToast(response.getMessage());
                    return;
                }
                sendUserDetailRequest();
            }
        });
    }

    /**
     * Requires a non-null photoInfo, which removePhotos checks before calling. The only variable
     * field is the image URL, taken from the upload's finalUrl. The file type and fire flag are
     * fixed.
     */
    public final List<MediaUploadInfo> buildDeleteRequests() {
        String loginToken = UserManager.getInstance().getLoginToken();
        List<MediaUploadInfo> list = new ArrayList<>();
        MediaUploadInfo info = new MediaUploadInfo();
        info.aqsToken = loginToken;
        info.imageUrl = photoInfo.finalUrl;
        info.fileType = 1;
        info.fire = false;
        list.add(info);
        return list;
    }

    public final void sendUserDetailRequest() {
        LogUtils.debug(tag, "sendUserDetailRequest()......");
        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showReLoginDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Location info, device info and type 2 are sent with the token to checkUser. The response
        // carries the current user.
        AutoLoginRequest request = new AutoLoginRequest();
        request.setLocationInfo(UserManager.getInstance().getFeatureConfig());
        request.setPhoneInfo(UserManager.getInstance().getDeviceInfo());
        request.setType(2);
        NetworkClients.getInstance().create(LoginApi.class).checkUser(loginToken, request).observe(this, new Observer<ResponseWrapper<UserInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<UserInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.getCode() != 200) {
                    // 登录失效
                    if (response.getCode() == 4000302) {
                        showReLoginDialog();
                        return;
                    }
                    ToastUtil.showToast(response.getMessage());
                    return;
                }
                UserInfo userInfo = response.getData();
                // The goddess flag is set and event 16 is posted on the cached user before the
                // next step replaces that user with response.getData(). Nothing is posted when no
                // user is cached.
                if (userInfo != null && userInfo.isGoddess()) {
                    if (UserManager.getInstance().getUserInfo() != null) {
                        UserManager.getInstance().getUserInfo().setGoddess(1);
                        EventBus.getInstance().post(16);
                    }
                }
                // 更新用户信息
                UserManager.getInstance().setUserInfo(response.getData());

                ToastUtil.showToastRes(R.string.modify_success);

                // Reached only on a 200 response, so a failure leaves the screen open.
                activity.finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Left empty because all setup happens in initViews.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so photoInfo keeps any earlier
        // upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                // 把图片添加到集合中
                selectedMedia.clear();
                // Clearing before adding means only the latest selection is uploaded. For example,
                // picking twice still leaves one item.
                selectedMedia.addAll(localMediaList);
                photoUploader.upload(1, 21, selectedMedia);

                PictureSelector.obtainMultipleResult(data).clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_example:
                // 查看示例
                activity.setTitle(R.string.real_identity_photo_compare);
                // The example screen replaces this fragment inside the same activity and changes
                // its title.
                activity.replaceFragment(RealIdentityIntroFragment.newInstance());
                break;
            case R.id.tv_pick_photo:
                // 选择照片
                PictureSelectorUtil.openGalleryFromFragment(this, false, false, 1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the uploader and dropping the list here ties their lifetime to the view.
        // initViews rebuilds both if the view is created again.
        super.onDestroyView();
        if (photoUploader != null) {
            photoUploader.release();
            photoUploader = null;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onUploadComplete(List<UploadResult> photoList, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null list and an empty list both show msg and leave photoInfo unchanged, so no album
        // request is sent.
        if (photoList == null) {
            ToastUtil.showToast(msg);
            return;
        }
        // Only the first result is kept, matching the single-photo selection.
        if (photoList.size() == 0) {
            // 获取失败
            ToastUtil.showToast(msg);
            return;
        }
        // 获取成功
        photoInfo = photoList.get(0);
        // A successful upload leads straight into adding that same photo, so the upload result
        // is only needed for its final URL.
        removePhotos();

    }
}
