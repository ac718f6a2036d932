/*
 * Lets the user pick one album photo as the red-envelope photo and submits the change. onResume
 * reloads the album each time: fileType 1 items for the cached user, with the index of the
 * server-flagged photo kept in selectedPosition and mirrored to the adapter. Taps toggle the
 * adapter's selection, but only on photos with markOwner set. On submit, computeRedAction compares
 * the adapter's selection with selectedPosition and sets a photo, clears the photo or skips the
 * request. The screen finishes after a skip or after a successful reply.
 */
package com.milavia.taohua.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import app.shared.core.adapter.PhotoAdapter;
import app.net.bean.AlbumBean;
import app.net.bean.AlbumModifyRequest;
import app.net.bean.MyAlbumParm;
import app.net.bean.UserInfo;
import app.bank.bean.ApiRepository;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.config.UserManager;
import app.util.NetworkUtils;
import app.util.LogUtils;
import app.util.ToastUtil;

import java.util.List;

/**
 * 设置红包相片
 */
public class SetRedEnvelopePhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    public ImageView backButton;
    /**
     * Laid out by initViews as a three-column vertical grid.
     */
    public LMRecyclerView photoList;
    public TextView submitButton;

    public PhotoAdapter photoAdapter;

    public ApiRepository viewModel;
    public LoadingDialog loadingDialog;

    /**
     * Index of the photo the server flagged red at the last load, or -1 when none is flagged.
     * computeRedAction compares the adapter selection against it.
     */
    public int selectedPosition = -1;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetRedEnvelopePhotoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_red_envelope_photo;
    }

    private void initViews() {
        backButton = findViewById(R.id.back_bt);
        photoList = findViewById(R.id.album_list);
        submitButton = findViewById(R.id.submit_tv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        photoList.setLayoutManager(layoutManager);
        // Both arguments are this activity, which implements AdapterView.OnItemClickListener and
        // so receives the taps in onItemClick.
        photoAdapter = new PhotoAdapter(this, this);
        photoAdapter.setShowHeader(false);
        photoAdapter.setShowFooter(false);
        photoAdapter.setDividerColor(R.drawable.ic_defult_photo);
        photoList.setAdapter(photoAdapter);

        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Any negative adapter position counts as nothing selected. Example with the original at 2:
     * adapter 2 gives -1 (no change), adapter 4 gives 1 (set photo 4), and adapter -2 gives 0
     * (clear photo 2). With no original and no selection the result is -1.
     */
    public final int computeRedAction() {
        int redAction = -1;
        int position = photoAdapter.getSelectedPosition();
        // 选中了一张照片，与原红包相片相同则状态无变更
        if (position >= 0) {
            redAction = position == selectedPosition ? -1 : 1;
        }
        // 未选中照片，原来有红包相片，取消红包相片
        else if (selectedPosition >= 0) {
            redAction = 0;
        }
        LogUtils.debug(pageName, "getSetRedAction-redAction = " + redAction);
        return redAction;
    }

    public final void reloadAlbum() {
        // Called from onResume, so the album and its red flag are fetched again each time the
        // screen comes back.
        requestMyAlbum();
    }

    public final void requestModifyAlbum() {
        LogUtils.debug(pageName, "sendModifyAlbumRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_disabled);
            return;
        }
        int redAction = computeRedAction();
        LogUtils.debug(pageName, "sendModifyAlbumRequest()......redAction == -1");
        // Nothing changed, so the screen closes without sending a request.
        if (redAction == -1) {
            finish();
            return;
        }
        // Action 1 sends the newly picked photo with red true; action 0 sends the original photo
        // with red false.
        int photoIndex = redAction == 1 ? photoAdapter.getSelectedPosition() : selectedPosition;
        AlbumBean albumBean = photoAdapter.getItem(photoIndex);
        String aqsToken = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AlbumModifyRequest request = new AlbumModifyRequest();
        request.id = albumBean.id;
        request.red = redAction == 1;

        viewModel.modifyAlbum(aqsToken, request)
                .observe(this, new Observer<ResponseWrapper<Object>>() {
                    @Override
                    public void onChanged(ResponseWrapper<Object> listRequestWrapper) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (listRequestWrapper.code) {
                            case 200:
                                // request is captured from the enclosing method, so its red flag
                                // picks the set or cancel message.
                                ToastUtil.showToastRes(request.red ? R.string.set_photo_to_red_msg : R.string.cancel_set_photo_to_red_msg);
                                finish();
                                break;
                            case 4000302:
                            case 4000353:
                                showLogoutDialog();
                                break;
                            default:
                                ToastUtil.showToast(listRequestWrapper.message);
                                break;
                        }
                    }
                });
    }

    public final void requestMyAlbum() {
        LogUtils.debug(pageName, "sendMyAlbumRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.network_disabled);
            return;
        }
        // The token is taken from the cached UserInfo itself, not from getLoginToken as in
        // requestModifyAlbum.
        UserInfo info = UserManager.getInstance().getUserInfo();
        String aqsToken = info.getAqsToken();
        if (TextUtils.isEmpty(aqsToken)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        MyAlbumParm param = new MyAlbumParm();
        // Only fileType 1 items belonging to the cached user's id are requested.
        param.fileType = 1;
        param.userId = info.getId();
        viewModel.fetchMyAlbum(aqsToken, param)
                .observe(this, new Observer<ResponseWrapper<List<AlbumBean>>>() {
                    @Override
                    public void onChanged(ResponseWrapper<List<AlbumBean>> responseWrapper) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (responseWrapper.code) {
                            case 200: {
                                // A null or empty list leaves the adapter contents and
                                // selectedPosition as they were.
                                if (responseWrapper != null && responseWrapper.getData() != null && responseWrapper.getData().size() > 0) {
                                    photoAdapter.clear();
                                    photoAdapter.addItems(responseWrapper.getData());
                                    // If several photos are flagged, the last one wins.
                                    // selectedPosition is reset first, so when none is flagged
                                    // it is -1.
                                    selectedPosition = -1;
                                    for (int i = 0; i < responseWrapper.getData().size(); i++) {
                                        if (responseWrapper.getData().get(i).red) {
                                            selectedPosition = i;
                                        }
                                    }
                                    // Mirroring the server flag to the adapter makes an untouched
                                    // submit return -1 from computeRedAction.
                                    photoAdapter.setSelectedPosition(selectedPosition);
                                }
                            }
                            break;
                            case 4000302:
                            case 4000353:
                                showLogoutDialog();
                                break;
                            default:
                                ToastUtil.showToast(responseWrapper.message);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumBean bean = photoAdapter.getItem(position);
        if (!bean.markOwner) {
            ToastUtil.showToastRes(R.string.check_photo_owner_tip);
            return;
        }
        if (photoAdapter.getSelectedPosition() == position) {
            photoAdapter.setSelectedPosition(-2);
        } else {
            photoAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.submit_tv:
                // May finish at once without a request when the selection matches the server's
                // flag.
                requestModifyAlbum();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the list comes back non-empty, the reload also resets the adapter selection to the
        // server's flag, dropping any pick that was not submitted.
        reloadAlbum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
