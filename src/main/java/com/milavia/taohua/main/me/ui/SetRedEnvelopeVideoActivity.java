/*
 * Loads the current user's album items into a three-column grid and lets the user mark one of
 * their own items as the red-envelope video, or clear that mark. Each onResume runs loadMyAlbum,
 * which fills the adapter, stores the index of the item the server reports as red in
 * selectedIndex, and copies it into the adapter's selection. Taps change only the adapter's
 * selection. On submit, getSetRedAction compares that selection with selectedIndex to choose
 * between setting, cancelling or simply closing. Both requests check the network and a token
 * first, show the loading dialog, and on the response dismiss it and branch on the response code.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.LMRecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.shared.core.adapter.AlbumGridAdapter;
import app.net.bean.AlbumBean;
import app.net.bean.AlbumModifyRequest;
import app.net.bean.MyAlbumParm;
import app.net.bean.UserInfo;
import app.config.UserManager;
import app.net.ResponseWrapper;
import app.ui.activity.BaseActivity;
import app.ui.dialog.LoadingDialog;
import app.bank.bean.ApiRepository;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import java.util.List;

/**
 *  红包视频
 */
public class SetRedEnvelopeVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView backButton;
    private LMRecyclerView recyclerView;
    private TextView submitButton;

    private AlbumGridAdapter adapter;
    private LoadingDialog loadingDialog;
    private ApiRepository viewModel;

    /**
     * Index of the item the server flagged as red in the last successful load, or -1 when none is
     * flagged. It is the baseline getSetRedAction compares the user's choice against.
     */
    private int selectedIndex = -1;

    public SetRedEnvelopeVideoActivity() {
    }

    @Override
    public int getLayoutId() {
        return 2131492951;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.video_submit_button: // 提交
                sendModifyAlbum();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only items with markOwner set can be chosen; tapping any other item shows a toast and
        // leaves the current selection unchanged.
        AlbumBean album = adapter.getItem(position);
        if (!album.markOwner) {
            ToastUtil.showToastRes(2131887185);
            return;
        }
        // Tapping the selected item again clears the selection with -2. Any negative value means
        // "nothing selected" to getSetRedAction, so with selectedIndex 3, tapping item 3 twice
        // leads to a cancel request on submit.
        if (adapter.getSelectedPosition() == position) {
            adapter.setSelectedPosition(-2);
        } else {
            adapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, and the reload also resets the selection to the
        // server-flagged item.
        super.onResume();
        // 获取视频列表
        refreshMyAlbum();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.video_list_view);
        submitButton = findViewById(R.id.video_submit_button);

        // Vertical grid with three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumGridAdapter(this, this);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setDividerColor(2131099839);
        recyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this);

        // The ApiRepository is scoped to this activity. It is created in onCreate, so it already
        // exists when onResume first calls loadMyAlbum.
        viewModel = new ViewModelProvider(this).get(ApiRepository.class);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    /**
     * 设置红包视频
     */
    public final int getSetRedAction() {
        // -1 means nothing changed, 1 means flag a new item, 0 means clear the existing flag.
        // Examples with selectedIndex 2: selection 5 gives 1, selection 2 gives -1, selection -2
        // gives 0. With selectedIndex -1 and selection -2, the result is -1.
        int redAction = -1;
        int currentIndex = adapter.getSelectedPosition();
        if (currentIndex >= 0) {
            if (currentIndex != selectedIndex) {
                redAction = 1;
            }
        } else {
            if (selectedIndex >= 0) {
                redAction = 0;
            }
        }
        LogUtils.debug(pageName, "getSetRedAction-redAction = " + redAction);
        return redAction;
    }

    /**
     *  刷新我的视频
     */
    public final void refreshMyAlbum() {
        loadMyAlbum();
    }

    /**
     * 修改红包视频（设置和取消）
     */
    public final void sendModifyAlbum() {
        LogUtils.debug(pageName, "sendModifyAlbumRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        int redAction = getSetRedAction();
        LogUtils.debug(pageName, "sendModifyAlbumRequest()......redAction == -1");
        // When the selection equals the loaded state, the page closes without sending a request.
        if (redAction == -1) {
            finish();
            return;
        }
        // Setting uses the newly selected item and cancelling uses the previously flagged one, so
        // the request id always names the item whose flag changes. This local variable hides the
        // field of the same name.
        int selectedIndex = redAction == 1 ? adapter.getSelectedPosition(): this.selectedIndex;
        AlbumBean albumBean = adapter.getItem(selectedIndex);
        // Reads the login token from UserManager, whereas loadMyAlbum takes its token from the
        // user info object.
        String token = UserManager.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        // The dialog is shown only after all early returns, so those paths never leave it open.
        if (null != loadingDialog) {
            loadingDialog.show();
        }
        AlbumModifyRequest request = new AlbumModifyRequest();
        request.id = albumBean.id;
        // true asks the server to set the red flag, false asks it to remove the flag. The response
        // handler reads the same field again to pick the success toast.
        request.red = (redAction == 1);
        viewModel.modifyAlbum(token, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> responseWrapper) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                int code = responseWrapper.code;
                if (code == 200) {
                    ToastUtil.showToastRes(request.red ? 2131887184 : 2131886257);
                    finish();
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });
    }

    public final void loadMyAlbum() {
        LogUtils.debug(pageName, "sendMyAlbumRequest()......");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(2131886878);
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String token= userInfo.getAqsToken();
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        MyAlbumParm parm = new MyAlbumParm();
        // Asks for the current user's items of fileType 2.
        parm.fileType = 2;
        parm.userId = userInfo.getId();
        viewModel.getMyAlbum(token, parm).observe(this, new Observer<ResponseWrapper<List<AlbumBean>>>() {
            @Override
            public void onChanged(ResponseWrapper<List<AlbumBean>> responseWrapper) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                int code = responseWrapper.code;
                if (code == 200) {
                    // When the data is null or empty, the grid and selectedIndex keep their
                    // previous contents.
                    if (responseWrapper != null && responseWrapper.getData() != null && responseWrapper.getData().size() > 0) {
                        adapter.clear();
                        adapter.addItems(responseWrapper.getData());
                        adapter.notifyDataSetChanged();

                        // The loop does not stop at the first match, so if several items are
                        // flagged red the last one wins. For example, flags at indexes 1 and 4
                        // give selectedIndex 4.
                        selectedIndex = -1;
                        for (int i = 0; i < responseWrapper.getData().size(); i++) {
                            if (responseWrapper.getData().get(i).red) {
                                selectedIndex = i;
                            }
                        }
                        // Because the adapter selection now equals the baseline, submitting
                        // without any tap returns -1 and just closes the page.
                        adapter.setSelectedPosition(selectedIndex);
                    }
                } else if (code == 4000302 || code == 4000353) {
                    showLogoutDialog();
                } else {
                    ToastUtil.showToast(responseWrapper.message);
                }
            }
        });
    }

    /**
     * A null activity is ignored. The screen needs no extras.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetRedEnvelopeVideoActivity.class);
        activity.startActivity(intent);
    }

}
