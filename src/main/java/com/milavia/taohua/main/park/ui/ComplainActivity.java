/*
 * Collects a complaint about the target given by the "id" and "biz" intent extras. The user picks
 * one reason from a seven-row list, attaches one to three screenshots and types a description.
 * Screenshots are chosen with PictureSelector into three slots, and their file paths are kept in
 * imagePaths, indexed like photoView1 to photoView3. Submitting checks that a reason and at least
 * one screenshot are present, then uploads each filled slot through UploadTask and collects the
 * returned URLs. Only when the upload reports completion is the complaint sent through
 * UserRepository. A code 200 reply shows a dialog that closes the activity; any other reply shows
 * an error toast.
 */
package com.milavia.taohua.main.park.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;

import app.config.UserManager;
import app.ui.base.SessionActivity;
import app.net.bean.ComplainType;
import app.userlist.UserRepository;
import app.net.ResponseWrapper;
import app.upload.BizType;
import app.upload.UploadError;
import app.upload.UploadListener;
import app.upload.UploadTask;
import app.upload.UploadType;
import app.support.ImageLoader;
import app.util.ClickUtils;
import app.util.Logger;
import app.widget.ToastUtils2;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import androidx.lifecycle.Observer;

import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplainActivity extends SessionActivity {
    /**
     * Target of the complaint, read from the "id" extra (0 when absent) and passed unchanged to
     * postComplaint together with bizType.
     */
    public long complainId;
    public int bizType;

    public ImageView photoView1;
    public ImageView photoView2;
    public ImageView photoView3;
    public ImageButton deleteButton1;
    public ImageButton deleteButton2;
    public ImageButton deleteButton3;

    public ViewGroup imageBox1;
    public ViewGroup imageBox2;
    public ViewGroup imageBox3;

    public RecyclerView typeRecyclerView;
    public ComplainActivity.ComplainTypeAdapter typeAdapter;

    public EditText descriptionEdit;

    /**
     * One file path per screenshot slot, index 0 to 2 matching photoView1 to photoView3. A slot is
     * empty when it holds null (the initial state, or cleared by a later pick) or "" (cleared by
     * its delete button). submitComplaint treats both the same through TextUtils.isEmpty.
     */
    public String[] imagePaths;


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Must run after setContentView, since every view here is looked up in activity_complain.
     * onCreate also creates imagePaths before calling this, because the delete listeners write
     * into that array.
     */
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView submitView = toolbar.findViewById(R.id.btn_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickUtils.isFastClick returns true the tap is ignored; the same guard
                // comes first in each click handler in this file.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitComplaint();
            }
        });

        TextView tintView = findViewById(R.id.tv_tint);
        UserManager.getInstance().getUserInfo().getGender();


        // The adapter holds the chosen reason; submitComplaint reads it back through
        // getSelectedType.
        typeAdapter = new ComplainActivity.ComplainTypeAdapter(this);

        typeRecyclerView = findViewById(R.id.id_tpye_list);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        imageBox1 = findViewById(R.id.id_image_frame1);
        imageBox2 = findViewById(R.id.id_image_frame2);
        imageBox3 = findViewById(R.id.id_image_frame3);

        // All three frames use the same child ids, so each photo view and delete button is looked
        // up inside its own frame rather than from the activity.
        photoView1 = imageBox1.findViewById(R.id.id_photo);
        photoView2 = imageBox2.findViewById(R.id.id_photo);
        photoView3 = imageBox3.findViewById(R.id.id_photo);

        deleteButton1 = imageBox1.findViewById(R.id.btn_delete);
        deleteButton2 = imageBox2.findViewById(R.id.btn_delete);
        deleteButton3 = imageBox3.findViewById(R.id.btn_delete);

        // Delete buttons start hidden and are shown only once onActivityResult puts an image in
        // their slot.
        deleteButton1.setVisibility(View.GONE);
        deleteButton2.setVisibility(View.GONE);
        deleteButton3.setVisibility(View.GONE);

        // Each slot asks for as many images as there are slots from it to the end: slot 1 allows
        // 3, slot 2 allows 2 and slot 3 allows 1. The request code tells onActivityResult which
        // slot the picks start at.
        photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openGallery(3, ComplainActivity.CHOOSE_COMPLAIN_IMAGE_REQUEST_1);
            }
        });
        photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openGallery(2, ComplainActivity.CHOOSE_COMPLAIN_IMAGE_REQUEST_2);
            }
        });
        photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openGallery(1, ComplainActivity.CHOOSE_COMPLAIN_IMAGE_REQUEST_3);
            }
        });

        deleteButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Clearing a slot stores "" and restores the upload placeholder. Later slots are
                // left as they are, so slot 1 can be empty while slot 2 still holds an image.
                imagePaths[0] = "";
                photoView1.setImageResource(R.mipmap.ic_upload_image);
                deleteButton1.setVisibility(View.GONE);
            }
        });
        deleteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                imagePaths[1] = "";
                photoView2.setImageResource(R.mipmap.ic_upload_image);
                deleteButton2.setVisibility(View.GONE);
            }
        });
        deleteButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                imagePaths[2] = "";
                photoView3.setImageResource(R.mipmap.ic_upload_image);
                deleteButton3.setVisibility(View.GONE);
            }
        });


        descriptionEdit = findViewById(R.id.id_edit_description);
    }

    /**
     * Spreads the picked images over the slots, starting at the slot that was tapped, in the order
     * PictureSelector returns them; slots before the tapped one are never touched. Example:
     * tapping slot 2 and picking one image fills slot 2 and resets slot 3 to null with the
     * placeholder, while slot 1 keeps what it held. Nothing changes when resultCode is not
     * RESULT_OK or the request code is not one of the three.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        int size = selectList.size();
        Logger.log("choose complain result code:" + requestCode + " size:" + size);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A pick from slot 1 replaces the whole set: any slot the new selection does not
                // reach is cleared, so images from an earlier pick are not submitted.
                case CHOOSE_COMPLAIN_IMAGE_REQUEST_1:
                    if (size == 1) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[0] = showPickedImage(photoView1, media);
                        imagePaths[1] = null;
                        imagePaths[2] = null;
                        photoView2.setImageResource(R.mipmap.ic_upload_image);
                        deleteButton2.setVisibility(View.GONE);
                        photoView3.setImageResource(R.mipmap.ic_upload_image);
                        deleteButton3.setVisibility(View.GONE);
                        deleteButton1.setVisibility(View.VISIBLE);
                    } else if (size == 2) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[0] = showPickedImage(photoView1, media);

                        media = selectList.get(1);
                        imagePaths[1] = showPickedImage(photoView2, media);

                        imagePaths[2] = null;
                        photoView3.setImageResource(R.mipmap.ic_upload_image);
                        deleteButton3.setVisibility(View.GONE);

                        deleteButton1.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                    } else if (size == 3) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[0] = showPickedImage(photoView1, media);

                        media = selectList.get(1);
                        imagePaths[1] = showPickedImage(photoView2, media);

                        media = selectList.get(2);
                        imagePaths[2] = showPickedImage(photoView3, media);

                        deleteButton1.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                        deleteButton3.setVisibility(View.VISIBLE);
                    }
                    PictureSelector.obtainMultipleResult(data).clear();

                    break;
                case CHOOSE_COMPLAIN_IMAGE_REQUEST_2:
                    if (size == 1) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[1] = showPickedImage(photoView2, media);

                        imagePaths[2] = null;
                        photoView3.setImageResource(R.mipmap.ic_upload_image);
                        deleteButton3.setVisibility(View.GONE);

                        deleteButton2.setVisibility(View.VISIBLE);
                    } else if (size == 2) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[1] = showPickedImage(photoView2, media);

                        media = selectList.get(1);
                        imagePaths[2] = showPickedImage(photoView3, media);

                        deleteButton2.setVisibility(View.VISIBLE);
                        deleteButton3.setVisibility(View.VISIBLE);
                    }

                    PictureSelector.obtainMultipleResult(data).clear();
                    break;
                // Slot 3 is the last one, so a single pick fills it and no other slot needs
                // clearing.
                case CHOOSE_COMPLAIN_IMAGE_REQUEST_3:
                    if (size == 1) {
                        LocalMedia media = selectList.get(0);
                        imagePaths[2] = showPickedImage(photoView3, media);
                        deleteButton3.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * imagePaths is created before initView because the delete buttons and onActivityResult index
     * into it. The extras come from start, and both default to 0 when missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        complainId = getIntent().getLongExtra("id", 0);
        bizType = getIntent().getIntExtra("biz", 0);

        imagePaths = new String[3];

        initView();
    }

    /**
     * Validation runs before any upload. The reason must not be COMPLAIN_TYPE_NONE, which is the
     * adapter's initial value, and at least one slot must hold a path. If either check fails, a
     * toast is shown and nothing is sent.
     */
    public final void submitComplaint() {
        String description = descriptionEdit.getText().toString();
        ComplainType type = typeAdapter.getSelectedType();

        if (type == ComplainType.COMPLAIN_TYPE_NONE) {
            ToastUtils2.makeText(this, "请选择一个举报原因", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
            return;
        }

        if (TextUtils.isEmpty(imagePaths[0]) && TextUtils.isEmpty(imagePaths[1]) && TextUtils.isEmpty(imagePaths[2])) {
            ToastUtils2.makeText(this, "请提供相关截图,以便我们核实跟进", ToastUtils2.ToastIconType.ICONTYPE_INFO).show();
            return;
        }

        // urls is filled from the upload callbacks, which is why it is final for the anonymous
        // listener. It is passed to postComplaint holding whatever URLs onItemSuccess had appended
        // by the time onComplete fires.
        final List<String> urls = new ArrayList<>();
        List<UploadTask.UploadBuilder> builders = new ArrayList<>();

        UploadTask uploadTask = new UploadTask(this);

        // Builds one builder per filled slot, in slot order, and skips empty slots. For example,
        // images in slots 1 and 3 produce two builders.
        for (int i = 0; i < 3; i++) {
            if (!TextUtils.isEmpty(imagePaths[i])) {
                UploadTask.UploadBuilder builder = uploadTask.newBuilder();
                builder.setType(UploadType.UP_LOAD_TYPE_IMG);
                builder.setBizType(BizType.TYPE_COMPLAIN_IMG);
                builder.setMediaType(MediaType.parse("image/jpeg;"));
                builder.setFile(new File(imagePaths[i]));
                builder.setCallback(null);
                builders.add(builder);
            }
        }

        // The loading dialog opened in onStart is closed either in onError or by postComplaint's
        // observer once the server answers.
        uploadTask.upload(builders, new UploadListener() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交");
            }

            @Override
            public void onError(UploadTask.UploadBuilder builder, UploadError error, String url) {
                Logger.log("complain upload img error");
                hideLoadingDialog();
                ToastUtils2.makeText(ComplainActivity.this, "提交失败，图片上传失败", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
            }

            @Override
            public void onItemSuccess(UploadTask.UploadBuilder builder, String url) {
                Logger.log("complain upload img onItemSuccess ,final url: " + url);
                urls.add(url);
            }

            @Override
            public void onComplete() {
                Logger.log("complain upload img onItemSuccess");
                // type and description were read before the upload began, so edits made during the
                // upload do not change what is sent.
                postComplaint(complainId, bizType, type, urls, description);
            }
        });
    }

    /**
     * Observes the LiveData returned by UserRepository.complain with this activity as lifecycle
     * owner, so the reply is delivered only while the activity is at least started.
     */
    public final void postComplaint(long complainId, int bizType, ComplainType type, List<String> urls, String description) {
        UserRepository repository = new UserRepository();
        repository.complain(complainId, bizType, type, urls, description)
                .observe(this, new Observer<ResponseWrapper<Void>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Void> voidResponseWrapper) {
                        hideLoadingDialog();
                        // Only code 200 counts as success. The dialog cannot be closed by tapping
                        // outside it, so the user must press its button, which dismisses the
                        // dialog and finishes the activity.
                        if (voidResponseWrapper.getCode() == 200) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(ComplainActivity.this);
                            builder.setTitle("举报成功");
                            builder.setMessage("感谢你的举报，我们会尽快核实情况，并通过系统消息告诉你处理结果");

                            builder.setCanceledOnTouchOutside(false);
                            builder.addAction("我知道了", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();

                                    ComplainActivity.this.finish();
                                }
                            });
                            builder.create(R.style.ww_dialog_component_style).show();
                        } else {
                            // Any other code shows the server's message when there is one,
                            // otherwise a generic server-error toast. The activity stays open so
                            // the complaint can be submitted again.
                            if (TextUtils.isEmpty(voidResponseWrapper.getMessage())) {
                                ToastUtils2.makeText(ComplainActivity.this, "提交失败，服务器错误", ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                            } else {
                                ToastUtils2.makeText(ComplainActivity.this, voidResponseWrapper.getMessage(), ToastUtils2.ToastIconType.ICONTYPE_ERROR).show();
                            }
                        }
                    }
                });
    }


    /**
     * Shows the picked image in the given view and returns the path that was shown. The returned
     * path is what gets stored in imagePaths and uploaded. The compressed file is preferred
     * because openGallery enables compression. The original path is used when no compressed path
     * is set.
     */
    public final String showPickedImage(ImageView view, LocalMedia media) {
        Bitmap bitmap;
        String path = media.getCompressPath();

        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
        }

        // BitmapFactory.decodeFile returns null when the file cannot be decoded;
        // setImageBitmap(null) then leaves the view empty, while the path is still returned and
        // stored.
        bitmap = BitmapFactory.decodeFile(path);

        view.setImageBitmap(bitmap);

        return path;
    }

    /**
     * Number of reason rows. Row positions 0 to 6 map to ComplainType values 1 to 7 through
     * convert(position + 1).
     */
    private static final int COMPLAIN_TYPE_COUNT = 7;

    public class ComplainTypeHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView labelView;

        public ComplainTypeHolder(@NonNull View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.id_icon);
            labelView = itemView.findViewById(R.id.id_type_label);
        }

        /**
         * Sets the label from the type and shows selection through the icon's selected state
         * rather than by changing its image.
         */
        public void bind(ComplainType type, boolean selected) {
            switch (type) {
                case COMPLAIN_TYPE_AD:
                    labelView.setText(R.string.complain_type_ad);
                    break;
                case COMPLAIN_TYPE_HARASS:
                    labelView.setText(R.string.complain_type_harass);
                    break;
                case COMPLAIN_TYPE_FALSE_IMG:
                    labelView.setText(R.string.complain_type_false_img);
                    break;
                case COMPLAIN_TYPE_SEX:
                    labelView.setText(R.string.complain_type_sex);
                    break;
                case COMPLAIN_TYPE_CON:
                    labelView.setText(R.string.complain_type_cone);
                    break;
                case COMPLAIN_TYPE_POLITICAL:
                    labelView.setText(R.string.complain_type_reactionary);
                    break;
                case COMPLAIN_TYPE_OTHER:
                    labelView.setText(R.string.complain_type_other);
                    break;
                // Any type without its own case gets the same label as COMPLAIN_TYPE_OTHER.
                default:
                    labelView.setText(R.string.complain_type_other);
                    break;
            }
            if (selected) {
                checkIcon.setSelected(true);
            } else {
                checkIcon.setSelected(false);
            }
        }
    }

    /**
     * Single choice: selectedType is the only selection state and starts at COMPLAIN_TYPE_NONE.
     * Every bind compares the row's type value with it, so at most one row shows as checked.
     */
    public class ComplainTypeAdapter extends RecyclerView.Adapter<ComplainActivity.ComplainTypeHolder> {

        public LayoutInflater inflater;

        public ComplainType selectedType;

        public ComplainTypeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            selectedType = ComplainType.COMPLAIN_TYPE_NONE;
        }

        public ComplainType getSelectedType() {
            return selectedType;
        }

        @NonNull
        @Override
        public ComplainTypeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = inflater.inflate(R.layout.complain_type_item, viewGroup, false);

            // The listener is attached once per created view but reads the position from the tag
            // that onBindViewHolder sets on each bind, so it stays right when the holder is reused
            // for another row. Example: tapping the third row reads tag 2 and selects convert(3);
            // notifyDataSetChanged then rebinds every row so only that row is checked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    selectedType = ComplainType.convert(position + 1);
                    notifyDataSetChanged();
                }
            });
            return new ComplainTypeHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ComplainTypeHolder holder, int position) {
            // Sets the tag that the click listener reads; it is refreshed on every bind because
            // holders are reused across positions.
            holder.itemView.setTag(new Integer(position));

            int type = position + 1;
            holder.bind(ComplainType.convert(type), (selectedType.getValue() == type));
        }


        @Override
        public int getItemCount() {
            return COMPLAIN_TYPE_COUNT;
        }
    }

    // static helper to start this activity
    public static void start(Context context, long id, int bizType) {
        // The extra keys "id" and "biz" must match the ones onCreate reads.
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("biz", bizType);
        context.startActivity(intent);
    }

    /**
     * Each request code identifies which slot opened the gallery; onActivityResult switches on
     * them to decide where the picks go.
     */
    private static final int CHOOSE_COMPLAIN_IMAGE_REQUEST_3 = 1003;
    private static final int CHOOSE_COMPLAIN_IMAGE_REQUEST_2 = 1002;
    private static final int CHOOSE_COMPLAIN_IMAGE_REQUEST_1 = 1001;

    /**
     * Opens an image-only multi-select picker that requires 1 to maxSelectNum images and offers no
     * camera or crop. Compression is on, which is why showPickedImage tries getCompressPath first
     * and falls back to the original path. The result arrives in onActivityResult under
     * requestCode.
     */
    public void openGallery(final int maxSelectNum, final int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(ImageLoader.getInstance())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .isCompress(true)

                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

}
