/*
 * Lets the user apply for certification by supplying three photos and one video. Each gallery pick
 * is uploaded as soon as it is chosen, and one request then submits the resulting URLs. Tapping
 * the add slot or the video cover calls pickMedia to open the gallery. onActivityResult shows the
 * returned items and passes selectedMedia to the MediaSelectionHelper. onMediaSelected and
 * uploadSelectedMedia send the batch through ImagePicker, and onUploadComplete files the results
 * into mediaList for photos and into coverUrl and videoUrls for the video. sendGoddessAuthRequest
 * submits only after mediaList holds exactly three uploads and videoUrls holds one.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.adapter.SelectedMediaAdapter;
import app.client.core.adapter.VideoMediaAdapter;
import app.net.bean.MediaOpInfo;
import app.net.bean.RealIdentityInfo;
import app.net.bean.UserInfo;
import app.net.ResponseWrapper;
import app.upload.model.UploadResult;
import app.support.EventBus;
import app.support.ImagePicker;
import app.common.core.support.media.MediaSelectListener;
import app.common.core.support.media.MediaSelectionHelper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives view clicks, adapter item events, upload results and media-selection results, so most
 * state changes arrive as callbacks into this one class.
 */
public class GoddessCertificationActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ImagePicker.UploadCallback, MediaSelectListener {

    public TextView submitButton;
    public ImageView backButton;
    public LMRecyclerView imageRecycler;
    public LMRecyclerView videoRecycler;
    public TextView agreementText;
    public RoundRectImageView coverImage;
    public ImageView deleteButton;
    public ImageView playIcon;

    public SelectedMediaAdapter imageAdapter;
    public VideoMediaAdapter videoAdapter;

    /**
     * Upload results for photos, kept in step with the photo adapter. onUploadComplete strips
     * ".mp4" results and onItemClick removes deleted items, so submission can require exactly
     * three entries.
     */
    public List<UploadResult> mediaList = new ArrayList<>();
    /**
     * The batch from the latest gallery pick. onUploadComplete reads its first element to tell a
     * video batch from a photo batch, and copies its file names onto the results by index.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    public LoadingDialog loadingDialog;
    public ApiRepository viewModel;

    public ImagePicker presenter;
    public MediaSelectionHelper uploader;

    /**
     * Final URL of the latest uploaded video. It is set in onUploadComplete and reset to null when
     * the video is deleted.
     */
    public String coverUrl;
    /**
     * Holds at most one entry: onUploadComplete adds the cover URL only while the list is empty.
     * Deleting the video or picking a new one clears it.
     */
    public List<String> videoUrls = new ArrayList<>();
    /**
     * Rebuilt by getImageUrls on each submit, and this same list instance is placed into the
     * request.
     */
    public List<String> imageUrls = new ArrayList<>();

    public GoddessCertificationActivity() {
        new ArrayList<>();
    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity act) {
        if (act == null) {
            return;
        }

        Intent intent = new Intent(act, GoddessCertificationActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    // ##################################################
    // Lifecycle Methods
    // ##################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Must follow initViews, because resetAdapters uses the adapters and agreementText that
        // initViews creates.
        resetAdapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the picker and the upload helper and drops the lists. Later callbacks that
        // check mediaList or selectedMedia for null then skip that work.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (uploader != null) {
            uploader.release();
            uploader = null;
        }

        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    // ##################################################
    // View Click Methods
    // ##################################################

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            case R.id.button_submit_goddess:
                sendGoddessAuthRequest();
                break;

            case R.id.iv_select_goddess_video_cover:
                // Asks for a single item with upload=false, which puts pickMedia in video mode and
                // clears videoUrls before the gallery opens.
                pickMedia(1, false);
                break;

            // 删除封面以及视频......
            case R.id.iv_goddess_video_delete:
                // Puts the placeholder picture back and clears both video fields.
                // sendGoddessAuthRequest then stops at its video check until another video
                // finishes uploading.
                coverImage.setImageResource(2131624086);
                videoUrls.clear();
                coverUrl = null;

                playIcon.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports id 0 for a tap on an item and id 1 for a delete. A tap only matters
        // when it lands on the add slot.
        switch ((int) id) {
            case 0:
                int picCount = imageAdapter.getItemCount();
                boolean isVideo = PictureSelectorUtil.isVideoMedia(imageAdapter.getItem(0));
                boolean canUpload = false;

                // picCount includes the empty add placeholder. With one or two items, picking is
                // allowed only when the first item is not a video; with three it is allowed; any
                // other count blocks it.
                if (picCount == 1 ||  picCount == 2) {
                    canUpload = !isVideo;
                } else if (picCount == 3) {
                    canUpload = true;
                }

                if (position == imageAdapter.getAddPosition()) {
                    if (canUpload) {
                        // Example: only the placeholder (picCount 1) allows 3 photos, and two
                        // photos plus the placeholder (picCount 3) allow 1.
                        int number = 4 - picCount;
                        pickMedia(number, true);
                    }
                }
                break;

            case 1:
                if (mediaList != null && mediaList.size() > 0) {
                    // Drops the matching upload result so mediaList stays in step with what the
                    // adapter shows. The file names were copied in onUploadComplete.
                    int index = indexOfFileName(imageAdapter.getItem(position).getFileName());
                    if (index >= 0) {
                        mediaList.remove(index);
                    }
                }

                // If removing the item left the adapter with no add button, an empty LocalMedia is
                // inserted at that same spot as the new add slot, so the user can fill the gap
                // again.
                imageAdapter.removeItem(position);
                if (!imageAdapter.hasAddButton()) {
                    imageAdapter.setAddPosition(position);
                    imageAdapter.insertItem(position, new LocalMedia());
                    imageAdapter.setShowAddButton(true);
                }
                imageAdapter.notifyDataSetChanged();
                break;

            default:
                break;

        }
    }

    // ##################################################
    // Private Methods
    // ##################################################

    private void initViews() {
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        loadingDialog = new LoadingDialog(this);

        presenter = new ImagePicker(this, this, this, this);
        uploader = new MediaSelectionHelper(null, this);

        backButton = findViewById(R.id.button_back);
        submitButton = findViewById(R.id.button_submit_goddess);
        imageRecycler = findViewById(R.id.recycler_image_goddess);
        videoRecycler = findViewById(R.id.recycler_video_goddess);
        agreementText = findViewById(R.id.textview_agreement_goddess);
        coverImage = findViewById(R.id.iv_select_goddess_video_cover);
        deleteButton = findViewById(R.id.iv_goddess_video_delete);
        playIcon = findViewById(R.id.iv_goddess_video_play);

        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // Both lists scroll horizontally and share the same header, footer and divider settings.
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new SelectedMediaAdapter(this, this);
        imageAdapter.setShowHeader(false);
        imageAdapter.setShowFooter(false);
        imageAdapter.setDividerColor(2131099839);
        imageRecycler.setAdapter(imageAdapter);

        videoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new VideoMediaAdapter(this, this);
        videoAdapter.setShowHeader(false);
        videoAdapter.setShowFooter(false);
        videoAdapter.setDividerColor(2131099839);
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * Returns the index of the last upload result whose fileName equals the argument. It returns
     * -1 when nothing matches, when mediaList is null or empty, or when fileName is empty.
     * Example: names [a, b, a] with "a" give 2.
     */
    public final int indexOfFileName(String fileName) {
        int index = -1;

        if (mediaList != null && mediaList.size() > 0) {
            for (int j = 0; j < mediaList.size(); j++) {
                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.equals(mediaList.get(j).fileName)) {
                        index = j;
                    }
                }
            }
        }

        return index;
    }

    public int getDisplayLength(String content) {
        // Each character in U+4E00–U+9FA5 is a single UTF-16 unit and becomes a single '*', so the
        // result equals content.length().
        String tmp = content.replaceAll("[\\u4e00-\\u9fa5]", "*");
        return tmp.length();
    }

    /**
     * Colours every occurrence of the highlight string inside the agreement text. Example: content
     * "Read X and X" with text "X" gets spans at 5–6 and 11–12. The search resumes after each
     * match, so overlapping matches are not coloured.
     */
    public final void setAgreementText() {
        String content = getResources().getString(2131886574);
        String text = getResources().getString(2131886575);
        int color = ResourceUtil.getColor(2131099939);
        int length = getDisplayLength(text);

        SpannableString agreement = new SpannableString(content);
        int index = 0;

        while (index != -1) {
            index = content.indexOf(text, index);

            if (index == -1) {
                break;
            }

            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int end = index + length;
            // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the colour, while
            // text inserted at its end does not.
            agreement.setSpan(span, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            index += length;
        }

        agreementText.setText(agreement);
    }

    public final void resetAdapters() {
        // Each adapter is seeded with an empty LocalMedia, which serves as its add slot.
        imageAdapter.addItem(new LocalMedia());
        imageAdapter.notifyDataSetChanged();

        setAgreementText();

        videoAdapter.addItem(new LocalMedia());
        videoAdapter.notifyDataSetChanged();
    }

    // --------------------------------------------------
    // Network Requests
    // --------------------------------------------------

    public final void sendGoddessAuthRequest() {
        // The checks run in this order: network, any photos uploaded, exactly three photos, a
        // video uploaded, then a login token. The loading dialog and the request happen only when
        // all of them pass.
        LogUtils.debug(pageName, "sendGoddessAuthRequest()......");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }

        if (mediaList == null) {
            ToastUtil.showToastRes(2131887147);
            return;
        }

        if (mediaList.size() == 0) {
            ToastUtil.showToastRes(2131887147);
            return;
        }

        if (mediaList.size() != 3) {
            ToastUtil.showToastRes(2131887148);
            return;
        }

        if (videoUrls.size() == 0) {
            ToastUtil.showToastRes(2131887149);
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

        MediaOpInfo mediaOpInfo = new MediaOpInfo();
        mediaOpInfo.imgUrls = getImageUrls();
        mediaOpInfo.opType = 1;
        mediaOpInfo.videoUrls = videoUrls;

        // The observer is bound to this activity's lifecycle. On code 200 it marks the cached user
        // as certified, posts a bus event, opens the completion screen and finishes. Codes 4000302
        // and 4000353 show the logout dialog, and any other code shows the server's message.
        viewModel.applyGoddess(token, mediaOpInfo).observe(this, new Observer<ResponseWrapper<RealIdentityInfo>>() {
            @Override
            public void onChanged(ResponseWrapper<RealIdentityInfo> responseWrapper) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (responseWrapper.code) {
                    case 200:
                        UserInfo user = UserManager.getInstance().getUserInfo();
                        if (user != null) {
                            user.setGoddess(1);
                        }

                        EventBus.getInstance().post(16);
                        GoddessCertificationCompleteActivity.start(GoddessCertificationActivity.this);
                        finish();
                        break;

                    case 4000302:
                    case 4000353:
                        showLogoutDialog();
                        break;

                    default:
                        ToastUtil.showToast(responseWrapper.message);
                }

            }
        });
    }

    /**
     * @param upload false when picking the video; the current video urls are cleared first
     */
    public void pickMedia(int counts, boolean upload) {
        // Clears the previous batch so selectedMedia holds only the coming pick. In video mode it
        // also empties videoUrls, because onUploadComplete adds a video URL only to an empty list.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }

        if (!upload) {
            if (videoUrls != null && videoUrls.size() > 0) {
                videoUrls.clear();
            }
        }

        // Passes !upload through, so the video path sends true and the photo path sends false.
        PictureSelectorUtil.openGalleryFromActivity(this, !upload, false, counts);
    }

    /**
     * Copies finalUrl from each mediaList entry in order. It returns the emptied list when
     * mediaList is null or empty.
     */
    public final List<String> getImageUrls() {
        imageUrls.clear();

        if (mediaList == null) {
            return imageUrls;
        }

        if (mediaList.size() == 0) {
            return imageUrls;
        }

        List<UploadResult> tempList = mediaList;

        for (int i = 0; i < tempList.size(); i++) {
            imageUrls.add(tempList.get(i).finalUrl);
        }

        return imageUrls;
    }

    public final void uploadSelectedMedia() {
        LogUtils.debug(pageName, "upLoad-selectList.size() = " + selectedMedia.size());

        if (selectedMedia != null && selectedMedia.size() > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            // The first item alone decides whether the whole batch is uploaded as video or as
            // images.
            boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));
            if (isVideo) {
                presenter.upload(2, 32, selectedMedia);
            } else {
                presenter.upload(1, 31, selectedMedia);
            }
        }
    }

    // ##################################################
    // ImagePicker.UploadCallback Interface Methods
    // ##################################################


    @Override
    public void onUploadComplete(List<UploadResult> resultList, String tag) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (resultList != null && resultList.size() > 0) {
            if (selectedMedia != null && selectedMedia.size() > 0) {
                // Result i is paired with selection i only when both lists have the same size.
                // Otherwise the results keep their own file names, and indexOfFileName may then
                // miss them on delete.
                if (resultList.size() == selectedMedia.size()) {
                    for (int i = 0; i < resultList.size(); i++) {
                        UploadResult result = resultList.get(i);
                        result.fileName = selectedMedia.get(i).getFileName();
                    }
                }
            }

            mediaList.addAll(resultList);
        }

        // Reads selectedMedia element 0, the same test uploadSelectedMedia used to choose the
        // upload type.
        boolean isVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));

        // For a video batch, coverUrl ends as the last result's URL. For a photo batch the loop
        // changes nothing.
        for (UploadResult result: resultList != null ? resultList : new ArrayList<UploadResult>()) {
            if (isVideo) {
                coverUrl = result.finalUrl;
            }
        }

        if (coverUrl != null) {
            if (videoUrls.size() == 0) {
                videoUrls.add(coverUrl);
            }
        }

        // 过滤掉视频
        for (int i = 0; i < mediaList.size(); i++) {
            // Removes any result whose URL contains ".mp4", and steps i back so the element
            // shifted into slot i is checked too. Example: [a.jpg, b.mp4, c.mp4] removes b at i=1,
            // then rechecks slot 1 and removes c.
            if (mediaList.get(i).finalUrl.contains(".mp4")) {
                mediaList.remove(i);
                i--;
            }
        }
    }

    // ##################################################
    // MediaSelectListener Interface Methods
    // ##################################################

    @Override
    public void onMediaSelected(List<LocalMedia> selectedList, String tag) {
        // A null or empty selection shows a toast and uploads nothing. Otherwise selectedMedia is
        // replaced by the given list, not copied into it.
        if (selectedList == null) {
            ToastUtil.showToastRes(2131886316);
            return;
        } else {
            if (selectedList.size() == 0) {
                ToastUtil.showToastRes(2131886316);
                return;
            }
        }

        selectedMedia = selectedList;
        uploadSelectedMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery result is handled. The last returned item decides whether the
        // video branch or the photo branch runs.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            selectedMedia.clear();
            selectedMedia.addAll(selectList);

            LocalMedia localMedia = selectedMedia.get(selectedMedia.size() - 1);
            if (PictureSelectorUtil.isVideoMedia(localMedia)) {
                videoAdapter.clear();
                videoAdapter.addItem(localMedia);
                videoAdapter.setShowAdd(false);
                videoAdapter.notifyDataSetChanged();

                Glide.with(this).load(localMedia.getPath())
                        .centerCrop().into(coverImage);

                deleteButton.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                // Drops the placeholder first, then places the new photos. Example: [p1, p2, add]
                // with one pick becomes [p1, p2] and then [p1, p2, new], with the new photo at the
                // old add position. [add] with three picks becomes three appended photos.
                imageAdapter.removeItem(imageAdapter.getAddPosition());

                if (selectList.size() == 1 && imageAdapter.getItemCount() == 2) {
                    imageAdapter.insertItem(imageAdapter.getAddPosition(), selectList.get(0));
                } else {
                    imageAdapter.addItems(selectList);
                }

                // With fewer than three items a fresh placeholder is appended. Otherwise the add
                // button is hidden, so no more photos can be picked.
                if (imageAdapter.getItemCount() < 3) {
                    imageAdapter.addItem(new LocalMedia());
                    imageAdapter.setShowAddButton(true);
                } else {
                    imageAdapter.setShowAddButton(false);
                }
            }

            // Refreshes the photo list on both branches, even though only the photo branch changes
            // it.
            imageAdapter.notifyDataSetChanged();

            // The loading dialog appears before the whole batch is handed to the upload helper.
            if (uploader != null) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                uploader.handleMedia(selectedMedia);
            }
        }
    }
}
