/*
 * Dialog that signs the user up for a program with a photo. Tapping the image opens a single-image
 * gallery picker, and the chosen photo comes back through onActivityResult and is previewed.
 * Submitting uploads that file, then sends the returned URL with programId to
 * RadioRequests.addEnroll. On success it toasts, posts EVENT_PROGRAM_SIGN_UP with the id on RxBus
 * and dismisses; the close button simply dismisses.
 */
package app.profile.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.net.ResponseWrapper;
import app.station.dynamic.model.RadioRequests;
import app.support.ImageLoader;
import app.ui.dialog.BaseDialogFragment;
import app.util.ClickUtils;

import app.upload.BizType;
import app.upload.UploadCallback;
import app.upload.UploadError;
import app.upload.UploadTask;
import app.upload.UploadType;
import app.widget.ToastUtils2;

import okhttp3.MediaType;

import java.io.File;
import java.util.List;

public class ProgramSignUpDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Local file path of the chosen photo; null or empty means no photo yet, which blocks
     * submission.
     */
    public String photoPath;
    public long programId;
    public ImageView photoView;

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        photoView = view.findViewById(R.id.layout_sign_up_image);
        photoView.setOnClickListener(this);
        ((Button)view.findViewById(R.id.layout_sign_up_btn)).setOnClickListener(this);
        ((ImageButton)view.findViewById(R.id.layout_sign_up_button)).setOnClickListener(this);
    }

    /**
     * The id is stored under "id" and read back in onCreateView, which dereferences getArguments()
     * without a null check, so instances need to come from here.
     */
    public static ProgramSignUpDialog newInstance(long programId) {
        ProgramSignUpDialog dialog = new ProgramSignUpDialog();
        Bundle b = new Bundle();
        b.putLong("id", programId);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public int layoutId() {
        return R.layout.layout_signup_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        programId = getArguments().getLong("id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing photoPath means a recreated view starts without a chosen photo.
        photoView = null;
        photoPath = null;
    }

    public final void loadPhoto() {
        // Nothing is loaded until a photo is chosen; the preview gets rounded corners of 20
        // pixels.
        if (photoPath == null) return;
        Glide.with(this).load(new File(photoPath))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(20))
                .into(photoView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST must match the request code passed to forResult in openPicker, or picked photos are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Takes the last selected entry; an empty result list would throw here.
            LocalMedia media = list.get(list.size() - 1);
            // Prefers the compressed file, then the cropped one, then the original path. With
            // compression on and cropping off, the compressed path is used when the picker
            // produced one, and otherwise the original path.
            photoPath = media.getCompressPath();
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = media.getCutPath();
            }

            if (TextUtils.isEmpty(photoPath)) {
                photoPath = media.getPath();
            }
            PictureSelector.obtainMultipleResult(data).clear();
            loadPhoto();
        }
    }

    @Override
    public void onClick(View view) {
        // A click that ClickUtils reports as too fast is dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.layout_sign_up_button:
                this.dismiss();
                break;
            case R.id.layout_sign_up_image:
                openPicker();
                break;
            case R.id.layout_sign_up_btn:
                submitSignUp();
                break;
        }
    }

    /**
     * The choice comes back through onActivityResult with request code CHOOSE_REQUEST.
     */
    public final void openPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(ImageLoader.getInstance())
                .maxSelectNum(2)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步true或异步false 压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Needs a chosen photo, otherwise it only shows a hint toast. The upload is sent as an image
     * with channel-image biz type and image/jpeg media type. The loading dialog appears when the
     * upload starts and is dismissed in both onSuccess and onError.
     */
    public final void submitSignUp() {
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils2.makeText(getContext(), "请选择一张正面照片再提交", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
            return;

        }
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        builder.setTipWord("正在加载...");
        QMUITipDialog loadingDialog = builder.create();
        UploadTask task = new UploadTask(getContext());
        UploadTask.UploadBuilder uploadBuilder = task.newBuilder();
        uploadBuilder.setType(UploadType.UP_LOAD_TYPE_IMG);
        uploadBuilder.setBizType(BizType.TYPE_CHANNEL_IMG);
        uploadBuilder.setMediaType(MediaType.parse("image/jpeg;"));
        uploadBuilder.setFile(new File(photoPath));
        uploadBuilder.setCallback(new UploadCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String url) {
                loadingDialog.dismiss();
                // Observed without a lifecycle owner so the sign-up is still sent after the view
                // is gone; the observer removes itself after the first result.
                final LiveData<ResponseWrapper<Void>> enroll = RadioRequests.addEnroll(programId, url);
                enroll.observeForever(new Observer<ResponseWrapper<Void>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Void> wrapper) {
                        enroll.removeObserver(this);
                        // Any other code shows the server message, but only while the dialog is
                        // attached and the message is non-empty.
                        if (wrapper.getCode() == 200) {
                            if (ProgramSignUpDialog.this.isAdded()) {
                                ToastUtils2.makeText(ProgramSignUpDialog.this.getContext(), "报名成功",
                                        ToastUtils2.ToastIconType.ICONTYPE_SUCCEED).show();
                            }
                            // Posted whether or not the dialog is still attached, so subscribers
                            // learn of the sign-up even after the dialog has closed.
                            RxBus.get().post("EVENT_PROGRAM_SIGN_UP", Long.valueOf(programId));
                            if (ProgramSignUpDialog.this.isAdded()) {
                                ProgramSignUpDialog.this.dismiss();
                            }
                        } else if (ProgramSignUpDialog.this.isAdded() && !TextUtils.isEmpty(wrapper.getMessage())) {
                            ToastUtils2.makeText(ProgramSignUpDialog.this.getContext(), wrapper.getMessage(),
                                    ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
                        }
                    }
                });
            }

            @Override
            public void onError(UploadError error, String message) {
                loadingDialog.dismiss();
                // An empty upload error message falls back to a generic upload-failed text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils2.makeText(ProgramSignUpDialog.this.getContext(), "照片上传失败",
                            ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                } else {
                    ToastUtils2.makeText(ProgramSignUpDialog.this.getContext(), message,
                            ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                }
            }
        });

        task.upload(uploadBuilder);
    }
}
