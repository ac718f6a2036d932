/*
 * Lets the user pick one photo, upload it and submit its URL as the first real-identity step. A
 * tap on the photo opens the gallery, and the pick returns in onActivityResult. There it is copied
 * into selectedMedia and passed to MediaSelectionHelper, whose onMediaSelected callback hands the
 * processed list to ImagePicker for upload. onUploadComplete keeps the first UploadResult in
 * identityInfo and shows it. Submit sends identityInfo.finalUrl with opType 1; on success the
 * returned RealIdentityInfo goes to the host, and RealIdentityFragment replaces this screen.
 */
package app.identity.photo;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.main.me.ui.RealIdentityActivity;
import com.milavia.taohua.widget.RoundRectImageView;

import app.bank.bean.ApiRepository;
import app.chat.recent.BaseLazyFragment;
import app.net.ResponseWrapper;
import app.net.bean.RealIdentityInfo;
import app.net.bean.RealIdentityRequest;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.ui.dialog.LoadingDialog;
import app.upload.model.UploadResult;
import app.config.UserManager;
import app.util.ClickUtils;
import app.util.ImageLoader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RealIdentityUploadImageFragment extends BaseLazyFragment
        implements View.OnClickListener, MediaSelectListener, ImagePicker.UploadCallback {
    private RealIdentityActivity hostActivity;

    // presenters
    private MediaSelectionHelper presenter;

    // data
    private UploadResult identityInfo;

    // views
    private TextView submitButton;
    private RoundRectImageView photoView;
    private ImageView statusImage;
    private TextView hintText;

    /**
     * Created in initViews for each view and released and nulled in onDestroyView.
     */
    private ImagePicker imagePicker;
    /**
     * Each photo tap and each gallery result clears this list. onMediaSelected replaces it, and
     * onDestroyView sets it to null.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private ApiRepository viewModel;

    private LoadingDialog loadingDialog;
    private String tag = RealIdentityUploadImageFragment.class.getSimpleName();

    public static RealIdentityUploadImageFragment newInstance() {
        return new RealIdentityUploadImageFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_real_identity_upload_image;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        hostActivity = (RealIdentityActivity) getActivity();
        loadingDialog = new LoadingDialog(hostActivity);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);
        // This fragment is the MediaSelectListener, so processed media comes back through
        // onMediaSelected.
        presenter = new MediaSelectionHelper(null, this);
        // onDestroyView nulls the list, so a view recreated on the same instance needs a fresh one
        // before any tap or result uses it.
        if (selectedMedia == null)
            selectedMedia = new ArrayList<>();

        statusImage = rootView.findViewById(R.id.iv_real_identity_upload_status);
        hintText = rootView.findViewById(R.id.tv_real_identity_upload_status_hint);
        imagePicker = new ImagePicker(getActivity(), this, this, this);

        photoView = rootView.findViewById(R.id.iv_real_identity_photo);
        submitButton = rootView.findViewById(R.id.tv_real_identity_submit);

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // identityInfo is set only in onUploadComplete, so an instance from newInstance starts in
        // the red alert state.
        if (identityInfo == null) {
            // Red alert state until an image is chosen; onActivityResult switches to the warning
            // icon and white hint once a picture comes back.
            statusImage.setImageResource(R.drawable.ic_real_identity_alert);
            hintText.setTextColor(ResourceUtil.getColor(R.color.red));
        } else {
            statusImage.setImageResource(R.drawable.ic_real_identity_warning);
            hintText.setTextColor(ResourceUtil.getColor(R.color.white));
        }
    }

    /**
     * 提交真人认证信息
     */
    public void submitRealIdentity() {
        LogUtils.debug(tag, "sendRealIdentityRequest()......");

        // 判断网络状况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToastRes(R.string.no_network);
            return;
        }

        // Submitting needs a finished upload; a picked but not yet uploaded image is not enough.
        if (identityInfo == null) {
            ToastUtil.showToastRes(R.string.text_upload_certification_image);
            return;
        }

        // Token
        String accessToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(accessToken))  {
            showReLoginDialog();
            return;
        }

        if (loadingDialog != null)
            loadingDialog.show();

        RealIdentityRequest request = new RealIdentityRequest();
        // finalUrl is the uploaded image's address from onUploadComplete; opType 1 marks the photo
        // step, where the face step sends 2.
        request.imgUrl = identityInfo.finalUrl;
        request.opType = 1;
        viewModel.prepareGoddessApply(accessToken, request).observe(this, new Observer<ResponseWrapper<RealIdentityInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RealIdentityInfo> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                int code = response.code;
                if (code == 200) {
                    // Photo taps are detached so no new pick or upload starts while this fragment
                    // is being replaced.
                    photoView.setOnClickListener(null);
                    hostActivity.setCertificationInfo(response.data);
                    // The server's RealIdentityInfo goes both to the host and into the next
                    // fragment's arguments.
                    hostActivity.replaceFragment(RealIdentityFragment.newInstance(response.data));
                } else if (code == 4000302 ||
                        code == 4000353) { // token无效
                    showReLoginDialog();
                } else {
                    ToastUtil.showToast(response.message);
                }
            }
        });
    }

    private void selectPictures() {
        // Sends the current selection to ImagePicker; the upload result comes back through
        // onUploadComplete, which this fragment implements as ImagePicker.UploadCallback.
        imagePicker.upload(1, 21, selectedMedia);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so the status icon and any earlier upload stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                    // Clearing first means the new pick replaces the old selection instead of
                    // being appended to it.
                    selectedMedia.clear();
                    selectedMedia.addAll(result);

                    // onMediaSelected or onUploadComplete dismisses this.
                    if (loadingDialog != null)
                        loadingDialog.show();

                    // presenter is null after onDestroyView, in which case the media is not
                    // processed and the dialog stays until another callback dismisses it.
                    if (presenter != null)
                        presenter.handleMedia(selectedMedia);

                    // The screen shows the warning state as soon as a picture comes back, before
                    // its upload has finished.
                    statusImage.setImageResource(R.drawable.ic_real_identity_warning);
                    hintText.setTextColor(ResourceUtil.getColor(R.color.white));

                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_real_identity_photo:
                // The list is emptied before the gallery opens, so a cancelled pick leaves it
                // empty while identityInfo still holds the last upload.
                if (selectedMedia != null && selectedMedia.size() > 0)
                    selectedMedia.clear();

                PictureSelectorUtil.openGalleryFromFragment(this, false, false, 1);
                break;

            case R.id.tv_real_identity_submit:
                // Taps that ClickUtils counts as too fast are dropped, so quick double taps do not
                // send two prepare requests.
                if (ClickUtils.isFastClick())
                    return;

                submitRealIdentity();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling each helper lets later callbacks such as onActivityResult see that the view is
        // gone and skip them.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (imagePicker != null) {
            imagePicker.release();
            imagePicker = null;
        }

        // After this the list is null until initViews creates a new one.
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onMediaSelected(List<LocalMedia> result, @Nullable String errorMessage) {
        // Dismissed on every outcome, so the upload that follows runs without this dialog;
        // onUploadComplete dismisses it again.
        if (loadingDialog != null)
            loadingDialog.dismiss();

        // A null list and an empty list both show the invalid-image toast and start no upload.
        if (result == null) {
            // load failed
            ToastUtil.showToastRes(R.string.invalidImage);
        } else if (result.size() == 0) {
            ToastUtil.showToastRes(R.string.invalidImage);
        } else {
            // The list reference is replaced by the helper's result, which is the list handed to
            // the upload.
            selectedMedia = result;

            selectPictures();
        }
    }

    @Override
    public void onUploadComplete(List<UploadResult> result, @Nullable String errorMessage) {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        // Null or empty means the upload failed, and the toast shows the errorMessage passed in.
        if (result == null || result.size() == 0) {
            // load failed
            ToastUtil.showToast(errorMessage);
        } else {
            // Only the first result is kept, since the gallery is opened for one image; storing it
            // is what lets submitRealIdentity go ahead.
            identityInfo = result.get(0);
            ImageLoader.getInstance().loadImageWithPlaceholder(hostActivity, photoView, identityInfo.finalUrl, R.drawable.default_picture);
        }
    }
}
