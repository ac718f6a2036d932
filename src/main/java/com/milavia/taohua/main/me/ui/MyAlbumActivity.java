/*
 * Shows the user's album as a 3-column grid and lets the user add photos or videos and change the
 * album's privacy setting. onResume and pull-to-refresh both go through resetAndLoad, which clears
 * the grid and fetches the list again with the user's aqsToken. Adding media follows
 * openPictureSelector, then onActivityResult with CHOOSE_REQUEST opening AlbumPreviewActivity,
 * then a result with request code 8 that hands the confirmed list to uploadSelectedMedia and
 * ImagePicker, then onUploadComplete and uploadAlbum, which posts the uploaded URLs and reloads
 * the list on success. selectedMedia and uploadingVideo carry the state along that path. The more
 * menu leads to the privacy dialog or the upload-type dialog.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.adapter.CategoryItemAdapter;
import app.net.bean.AlbumBean;
import app.client.core.bean.AuthSettingParam;
import app.net.bean.MediaUploadInfo;
import app.net.bean.MyAlbumParm;
import app.net.bean.UserInfo;
import app.upload.model.UploadResult;
import app.net.ResponseWrapper;
import app.support.ImagePicker;
import app.ui.activity.BaseActivity;
import app.ui.dialog.AlbumOptionDialog;
import app.ui.dialog.AlbumSettingsDialog;
import app.ui.dialog.AnchorPopup;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ChoiceDialog2;
import app.ui.dialog.CloseableDialog;
import app.ui.dialog.ConfirmDialog2;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.config.UserManager;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册页面
 */
public class MyAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        ImagePicker.UploadCallback, SwipeRefreshLayout.OnRefreshListener {
    public LMRecyclerView albumRecyclerView;
    public CategoryItemAdapter albumAdapter;
    public ImageView backButton;
    public TextView actionButton;
    public ImageView moreButton;
    public LoadingDialog loadingDialog;

    public LinearLayout emptyLayout;
    /**
     * While this popup is showing, dispatchTouchEvent drops every touch to the activity; a new
     * instance replaces it on each more-menu click.
     */
    public AlbumOptionDialog popupMenu;

    public ApiRepository viewModel;
    //下拉刷新布局
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initViews with this activity passed for its first four arguments; finished
     * uploads come back through onUploadComplete. Released and set to null in onDestroy.
     */
    public ImagePicker mediaUploader;
    /**
     * The current batch: replaced by the picker's selection, then by the confirmed list under
     * request code 8, and read by uploadSelectedMedia; set to null in onDestroy.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Whether the batch whose upload was last started is a video batch.
     */
    private boolean uploadingVideo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album;
    }

    private void initViews() {
        mediaUploader = new ImagePicker(this, this, this, this,false);

        new LoadingDialog(this);
        swipeRefreshLayout = findViewById(R.id.my_album_swipe_layout);
        emptyLayout = findViewById(R.id.my_album_empty_layout);
        backButton = findViewById(R.id.iv_back);
        albumRecyclerView = findViewById(R.id.my_album_list_view);
        actionButton = findViewById(R.id.my_album_action_button);
        moreButton = findViewById(R.id.iv_more_menu);

        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumAdapter = new CategoryItemAdapter(this, this);
        albumAdapter.setShowHeader(false);
        albumAdapter.setShowFooter(false);
        albumAdapter.setDividerColor(R.color.layer_2);
        albumRecyclerView.setAdapter(albumAdapter);

        loadingDialog = new LoadingDialog(this);
        // Obtained through ViewModelProvider, so the instance is tied to this activity; it
        // supplies the list, upload and privacy LiveData.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.ct_r_2);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false here keeps the event from reaching any view of the window while the
        // popup menu is open.
        if (popupMenu != null && popupMenu.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so selectedMedia keeps whatever it held before.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker's selection replaces selectedMedia and is passed to the preview
                    // screen; nothing is uploaded at this step.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    selectedMedia.addAll(selectList);
                    LogUtils.debug(pageName, "onActivityResult-selectList.size() = " + selectedMedia.size());
                    AlbumPreviewActivity.startFromActivity(this, selectedMedia);
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;

                case 8:
                    // 确认所选媒体后上传
                    List<LocalMedia> mediaList = (List<LocalMedia>)data.getSerializableExtra("ALBUM_DATA_KEY");
                    selectedMedia.clear();
                    selectedMedia.addAll(mediaList);
                    uploadSelectedMedia();
                    break;

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.my_album_action_button:
                final UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // With no cached user info, the click does nothing.
                if (userInfo == null) {
                    return;
                }
                int gender = userInfo.getGender();
                // Gender value 1 skips the choice dialog and calls openPictureSelector(true), the
                // same call the video option makes.
                if (gender == 1) {
                    openPictureSelector(true);
                } else {
                    ChoiceDialog dlg = new ChoiceDialog(this);
                    dlg.setSecondEnabled(true);
                    dlg.setFirstEnabled(true);
                    dlg.setListener(new ChoiceDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int action) {
                            // Trace of the choices: action 1 opens the selector with true; action
                            // 2 with faceAuth 0 shows a dialog leading to RealIdentityNewActivity
                            // and no selector; action 2 with faceAuth 2 opens the selector with
                            // true only after the confirm button; action 2 with any other
                            // faceAuth, or any other action, opens it with false.
                            if (action == 2) {
                                //未实名，弹出引导框
                                if (userInfo.getFaceAuth() == 0) {
                                    CloseableDialog dlg = new CloseableDialog(MyAlbumActivity.this);
                                    dlg.setListener(new CloseableDialog.ActionListener() {
                                        @Override
                                        public void onAction() {
                                            RealIdentityNewActivity.start(MyAlbumActivity.this);
                                        }
                                    });
                                    dlg.show();
                                    return;
                                }
                                if (userInfo.getFaceAuth() == 2) {
                                    ConfirmDialog2 dlg = new ConfirmDialog2(MyAlbumActivity.this);
                                    dlg.setTitle(R.string.apply_review_the_title);
                                    dlg.setMessage(R.string.apply_review_the_hint);
                                    dlg.setConfirmText(R.string.i_know);
                                    dlg.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            openPictureSelector(true);
                                        }
                                    });
                                    dlg.show();
                                    return;
                                }
                            }
                            boolean isVideo = action == 1;
                            openPictureSelector(isVideo);
                        }
                    });
                    dlg.show();
                }
                break;

            case R.id.iv_more_menu:
                // Both offsets come from dimension resources and place the popup relative to the
                // bottom-left of the clicked view.
                int xOffset = ResourceUtil.getDimenOffset(R.dimen.my_album_popup_x_offset);
                int yOffset = ResourceUtil.getDimenOffset(R.dimen.my_album_popup_y_offset);
                popupMenu = new AlbumOptionDialog(this);
                popupMenu.setListener(new AlbumOptionDialog.AlbumOptionListener() {
                    @Override
                    public void onFirstClick() {
                        openPrivacyDialog(MyAlbumActivity.this);
                    }

                    @Override
                    public void onSecondClick() {
                        openUploadTypeDialog(MyAlbumActivity.this);
                    }
                });
                popupMenu.showAt(view, AnchorPopup.AnchorPosition.BOTTOM_LEFT, xOffset, yOffset);
                break;

            default:
                break;
        }
    }

    public final void resetAndLoad() {
        //更新布局
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            int gender = userInfo.getGender();
            actionButton.setText(gender == 1 ? R.string.my_album_boy_action : R.string.my_album_girl_action);
        }
        // The grid is emptied before loading, so it stays blank while the request runs.
        albumAdapter.clear();
        albumAdapter.notifyDataSetChanged();
        loadMyAlbum();
    }

    /**
     * 发送我的相册请求
     */
    public final void loadMyAlbum() {
        LogUtils.debug(pageName, "sendMyAlbumRequest()......");

        // Each early exit also stops the refresh spinner, which a pull-to-refresh may already have
        // started.
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_err_msg);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The album list is requested with the user's aqsToken, while the upload and privacy
        // requests in this class use UserManager's login token.
        String aqsToken = userInfo.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            swipeRefreshLayout.setRefreshing(false);
            showLogoutDialog();
            return;
        }
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        MyAlbumParm parm = new MyAlbumParm();
        parm.userId = userInfo.getId();
        viewModel.fetchBeanList(aqsToken, parm).observe(this, new Observer<ResponseWrapper<List<AlbumBean>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<AlbumBean>> rsp) {
                if(getSwipeRefreshLayout() != null) {
                    getSwipeRefreshLayout().setRefreshing(false);
                }
                int code = rsp.code;
                if (code == 200) {
                    // rsp.data may be null; updateAlbumList treats that the same as an empty list.
                    updateAlbumList(rsp.data);
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    String msg = rsp.message;
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * A null list and an empty list both show the empty layout and clear the adapter; otherwise
     * the adapter's contents are replaced entirely, not appended to.
     */
    public final void updateAlbumList(List<AlbumBean> items) {
        if (items == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            albumRecyclerView.setVisibility(View.GONE);
            //状态刷新
            albumAdapter.clear();
            albumAdapter.notifyDataSetChanged();
            return;
        }
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            albumRecyclerView.setVisibility(View.GONE);
            //状态刷新
            albumAdapter.clear();
            albumAdapter.notifyDataSetChanged();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        albumRecyclerView.setVisibility(View.VISIBLE);
        //状态刷新
        albumAdapter.clear();
        albumAdapter.addItems(items);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer receives the adapter's whole list and the clicked position, which indexes
        // into that same list.
        List<AlbumBean> itemList = albumAdapter.data;
        MyAlbumViewerActivity.start(this, itemList, position);
    }

    public LoadingDialog getLoadingDialog(){
        return  loadingDialog;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaUploader != null){
            mediaUploader.release();
            mediaUploader = null;
        }

        if (selectedMedia != null){
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    /**
     * Static forwarders like this one are what the anonymous dialog listeners call; each just
     * invokes the matching instance method on the given activity.
     */
    public static void openPrivacyDialog(MyAlbumActivity activity) {
        activity.showPrivacyDialog();
    }

    public static void openUploadTypeDialog(MyAlbumActivity activity) {
        activity.showUploadTypeDialog();
    }

    public final void showUploadTypeDialog() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Users whose isGoddess is true choose option 1 for SetRedEnvelopePhotoActivity or option
        // 2 for SetRedEnvelopeVideoActivity; other option values do nothing, and every other user
        // gets a verification prompt whose confirm opens RealIdentityNewActivity.
        if (userInfo.isGoddess()) {
            ChoiceDialog2 dlg = new ChoiceDialog2(this);
            dlg.setListener(new ChoiceDialog2.ChoiceCallback() {
                @Override
                public void onChoice(int option) {
                    if (option == 1) {
                        SetRedEnvelopePhotoActivity.start(MyAlbumActivity.this);
                    } else if (option == 2) {
                        SetRedEnvelopeVideoActivity.start(MyAlbumActivity.this);
                    }
                }
            });
            dlg.show();
        } else {
            ConfirmDialog2 dlg = new ConfirmDialog2(this);
            dlg.setTitle(R.string.identity_verify_title);
            dlg.setMessage(R.string.goddess_identity_verify_hint);
            dlg.setConfirmText(R.string.identity_verify_ok_txt);
            dlg.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    RealIdentityNewActivity.start(MyAlbumActivity.this);
                }
            });
            dlg.show();
        }
    }

    public final void showPrivacyDialog() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        AlbumSettingsDialog dlg = new AlbumSettingsDialog(this);
        // The dialog is given the support fragment manager before show is called.
        dlg.setFragmentManager(getSupportFragmentManager());
        dlg.setListener(new AlbumSettingsDialog.AlbumSettingsListener() {
            @Override
            public void onAction(int status, int price) {
                // The chosen status and price are passed unchanged to modifyAlbumPrivacy, which
                // decides whether the price is sent.
                setAlbumPrivacy(MyAlbumActivity.this, status, price);
            }
        });
        dlg.show();
    }

    public static void refreshMyAlbum(MyAlbumActivity activity) {
        activity.loadMyAlbum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so this is also the first load; it runs again whenever the
        // page returns to the foreground, such as after the preview or viewer screens close.
        resetAndLoad();
    }

    @Override
    public void onUploadComplete(List<UploadResult> uploadResultList, String errMsg) {
        // A null list means the upload failed and errMsg is toasted; any non-null list, even an
        // empty one, goes to uploadAlbum, which ignores an empty one.
        if (uploadResultList == null) {
            ToastUtil.showToast(errMsg);
        } else {
            uploadAlbum(uploadResultList);
        }
    }

    public final void uploadAlbum(List<UploadResult> uploadResults) {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_err_msg);
            return;
        }

        if (uploadResults == null){
            return;
        }

        if (uploadResults.size() == 0){
            return;
        }

        String loginToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            showLogoutDialog();
            return;
        }

        // The type of the whole batch is the one recorded from its first item when its upload
        // started.
        boolean isVideo = uploadingVideo;
        // 把图片和视频上传到服务器后台
        viewModel.uploadAlbumItems(loginToken, buildUploadItems(uploadResults, isVideo))
                .observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> rsp) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                int code = rsp.code;
                if (code == 200) {
                    ToastUtil.showToastRes(R.string.upload_album_success);
                    // Reloads through loadMyAlbum without clearing the adapter, so the old items
                    // stay visible until the new list arrives.
                    refreshMyAlbum(MyAlbumActivity.this);
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    String msg = rsp.message;
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    public static void setAlbumPrivacy(MyAlbumActivity activity, int status, int price) {
        activity.modifyAlbumPrivacy(status, price);
    }

    public static void start(Activity ctx) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, MyAlbumActivity.class);
        ctx.startActivity(intent);
    }

    public void openPictureSelector(boolean isVideo) {
        // Any previous selection is dropped before the gallery opens; at most 9 items can be
        // picked, and the first flag is the inverse of isVideo, so false is passed for a video
        // pick.
        if (selectedMedia != null && selectedMedia.size() > 0){
            selectedMedia.clear();
        }
        PictureSelectorUtil.openGalleryFromActivity(this,
                !isVideo, false, 9);
    }

    public final void modifyAlbumPrivacy(int status, int price) {
        LogUtils.debug(pageName, "sendModifyAlbumPrivacySettingRequest()......");

        if(!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_err_msg);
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

        AuthSettingParam parm = new AuthSettingParam();
        parm.albumStatus = status;
        // A price of 0 or less leaves albumGoldPrice unassigned, so for example status with price
        // 0 changes only the status.
        if (price > 0){
            parm.albumGoldPrice = price;
        }

        viewModel.modifyAlbumPrivacy(loginToken, parm).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> rsp) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                int code = rsp.code;
                if (code == 200) {
                    // 更新本地的相册设置
                    UserManager.getInstance().getUserInfo().setAlbumStatus(status);
                    if (price > 0) {
                        UserManager.getInstance().getUserInfo().setAlbumPrice(price);
                    }
                    ToastUtil.showToastRes(R.string.modify_success);
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    String msg = rsp.message;
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        resetAndLoad();
    }

    public final void uploadSelectedMedia(){
        LogUtils.debug(pageName, "upLoad-selectList.size() = " + selectedMedia.size());
        // Nothing is uploaded when the batch is empty.
        if (selectedMedia == null || selectedMedia.size() <= 0){
            return;
        }
        // The whole batch takes its type from the first item only, so a mixed selection is
        // uploaded with the first item's type; the flag is kept in a field because uploadAlbum
        // runs later from the upload callback and must build items with the same type.
        uploadingVideo = PictureSelectorUtil.isVideoMedia(selectedMedia.get(0));
        if (uploadingVideo){
            // Video batches pass 2 and 22 to the uploader, image batches 1 and 21.
            mediaUploader.upload(2, 22,
                    selectedMedia);
        } else {
            mediaUploader.upload(1, 21,
                    selectedMedia);
        }
    }

    /**
     * Each upload result becomes one item carrying the login token in aqsToken, finalUrl as
     * imageUrl, fileType 1 and the result's fire value; for video batches finalUrl is also set as
     * videoUrl, so two video results give two items whose imageUrl and videoUrl are equal. A null
     * or empty input gives an empty list.
     */
    public final List<MediaUploadInfo> buildUploadItems(List<UploadResult> uploadResults, boolean isVideoItem) {
        String loginToken = UserManager.getInstance().getLoginToken();
        List<MediaUploadInfo> uploadItems = new ArrayList<>();
        if (uploadResults != null && uploadResults.size() > 0) {
            for (UploadResult result : uploadResults) {
                MediaUploadInfo item = new MediaUploadInfo();
                item.aqsToken = loginToken;
                item.imageUrl = result.finalUrl;
                if (isVideoItem) {
                    item.videoUrl = result.finalUrl;
                }
                item.fileType = 1;
                item.fire = result.fire;
                uploadItems.add(item);
            }
        }
        return uploadItems;
    }
}
